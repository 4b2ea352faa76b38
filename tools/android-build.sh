#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#   android-build.sh BASEDIR TARGETDIR JAR ANDROID_ALL_JAR [EXCLUDES]
# Needs: bash, awk, sed, unzip (or the JDK's jar), aapt (Debian package aapt) and
# /usr/share/android-framework-res/framework-res.apk (Debian package android-framework-res).
#
#  1. unpack every AAR listed (by maven-dependency-plugin:build-classpath) in target/aar/*-aars.txt
#  2. unzip their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  3. res/values/public.xml from the committed R.java, so aapt assigns exactly those ids
#  4. aapt package: app res + every AAR's res -> target/resources.ap_ and R.java for each AAR package
#  5. Robolectric's com/android/tools/test_config.properties
#  6. src/main/java less EXCLUDES (pom.xml's build.excludes: paths or globs, one a line) -> target/build-src
set -euo pipefail

BASE=$1
T=$2
JAR=${3:-jar}
ANDROID_ALL=${4:-}
EXCLUDES=${5:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
A=$T/aar
MANIFEST=$BASE/src/main/AndroidManifest.xml

log() { echo "[android-build] $*"; }
die() { echo "[android-build] ERROR: $*" >&2; exit 1; }

command -v "$AAPT" >/dev/null || die "aapt not found: apt-get install -y aapt android-framework-res"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing: apt-get install -y android-framework-res"

unz() { # unz ZIP DESTDIR [unzip -x patterns...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    if [ $# -gt 0 ]; then unzip -qo "$zip" -d "$dest" -x "$@"; else unzip -qo "$zip" -d "$dest"; fi
  else
    (cd "$dest" && "$JAR" xf "$zip")
  fi
}

manifest_package() { # the package="..." attribute of an AndroidManifest.xml
  tr '\n' ' ' < "$1" | grep -o '<manifest[^>]*' | grep -o 'package="[^"]*"' | head -1 | sed 's/package="//; s/"$//'
}

APP_PKG=$(manifest_package "$MANIFEST")
[ -n "$APP_PKG" ] || die "no package= in $MANIFEST"

# ---- 1 + 2: AARs -------------------------------------------------------------------------
# dir name for an AAR: lastGroupSegment.artifactId-version (from its local-repository path)
aar_dir_name() { local f=$1 v a g; v=$(basename "$(dirname "$f")"); a=$(basename "$(dirname "$(dirname "$f")")"); g=$(basename "$(dirname "$(dirname "$(dirname "$f")")")"); echo "$g.$a-$v"; }

# aapt (v1) predates some resource syntax that AARs built with aapt2 use; rewrite it in place:
#  <id name="x"/>                      -> <item type="id" name="x"/>
#  <attr format="f" name="android:x"/> (constraintlayout: "already defined") -> <attr name="android:x"/>
#  duplicate <attr name="x"/> inside one <declare-styleable> -> dropped
#  <macro name="m">v</macro> + @macro/m (material >= 1.8) -> value inlined, macro removed
#  res/*-v30 ... -v99 folders (need a framework newer than API 29) -> deleted
#  "@id/x" in layouts etc. -> "@+id/x"
#  <dimen name="x">30%</dimen> (fraction) -> <item name="x" type="dimen" format="fraction">30%</item>
normalize_res() {
  local res=$1
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1; my %seen; $b =~ s{(\s*<attr\s+name="([^"]+)"[^>]*/>)}{ $seen{$2}++ ? "" : $1 }ge; $b }gse;
  '
  # framework-res.apk is API 29: drop resource folders for API 30+ (-v30 ... -v36)
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  # aapt2 accepts @id/x before any @+id/x; aapt does not: use @+id/ outside values
  find "$res" -mindepth 2 -name '*.xml' ! -path '*/values*' -print0 | { xargs -0 -r grep -lZ '"@id/' || true; } | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  if grep -rqs '<macro ' "$res"; then
    local defs; defs=$(mktemp)
    grep -rhos '<macro name="[^"]*">[^<]*</macro>' "$res" | sed 's/<macro name="\([^"]*\)">\([^<]*\)<\/macro>/\1\t\2/' > "$defs"
    { grep -rlsZ '@macro/' "$res" || true; } | xargs -0 -r perl -pi -e '
      BEGIN { open(my $f, "<", "'"$defs"'") or die; while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
      for my $i (1..5) { s{\@macro/([A-Za-z0-9_.]+)}{ exists $m{$1} ? $m{$1} : "\@macro/$1" }ge }'
    find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -ni -e 'print unless /^\s*<macro name="[^"]*">[^<]*<\/macro>\s*$/'
    rm -f "$defs"
  fi
}

MAIN_AAR_DIRS=()
unpack_list() { # unpack_list LISTFILE CLASSES_DEST KIND
  local list=$1 dest=$2 kind=$3 f d
  [ -s "$list" ] || return 0
  local IFS=':'
  for f in $(cat "$list"); do
    [ -n "$f" ] || continue
    d=$A/$kind/$(aar_dir_name "$f")
    if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; unz "$f" "$d"; [ -d "$d/res" ] && normalize_res "$d/res"; touch "$d/.unpacked"
    fi
    if [ ! -f "$d/.classes" ] || [ ! -d "$dest" ] || [ "$d/.unpacked" -nt "$d/.classes" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unz "$j" "$dest"
        # classes of all AARs share one folder: two Kotlin libraries with the same module name
        # would overwrite each other's META-INF/*.kotlin_module (top-level functions go missing)
        if command -v unzip >/dev/null; then
          unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null | sed "s#\$# $(basename "$d")#" >> "$A/kotlin-modules.txt" || true
        fi
      done
      rm -f "$dest/META-INF/MANIFEST.MF"
      touch "$d/.classes"
    fi
    [ "$kind" = main ] && MAIN_AAR_DIRS+=("$d")
  done
  return 0
}
unpack_list "$A/main-aars.txt" "$T/classes" main
unpack_list "$A/test-aars.txt" "$T/test-classes" test
log "AARs: ${#MAIN_AAR_DIRS[@]} main"
if [ -s "$A/kotlin-modules.txt" ]; then
  DUP=$(sort -u "$A/kotlin-modules.txt" | awk '{ print $1 }' | sort | uniq -d)
  [ -z "$DUP" ] || log "WARNING: same .kotlin_module in several AARs (their top-level functions may be hidden): $DUP"
fi

# ---- 6: the sources that compile --------------------------------------------------------
rm -rf "$T/build-src"; mkdir -p "$T/build-src"
echo "$EXCLUDES" | tr -s ' \t' '\n\n' | grep -v '^$' > "$A/excludes.txt" || true
tar -C "$BASE/src/main/java" --exclude-from="$A/excludes.txt" -cf - . | tar -C "$T/build-src" -xf -
# stand-ins for outside code that the app itself links against (stubs/NAME/src/main/java)
for s in "$BASE"/stubs/*/src/main/java; do if [ -d "$s" ]; then cp -r "$s/." "$T/build-src/"; fi; done
log "sources: $(find "$T/build-src" -name '*.kt' -o -name '*.java' | wc -l) files ($(wc -l < "$A/excludes.txt") excludes)"

# ---- 3: public.xml from the committed R.java ---------------------------------------------
R_JAVA=$BASE/src/main/java/${APP_PKG//.//}/R.java
W=$T/aapt
rm -rf "$W"; mkdir -p "$W"
cp -r "$BASE/src/main/res" "$W/app-res"
if [ -f "$R_JAVA" ]; then
  # public static final class TYPE { ... public static final int NAME = 0x7f......; }
  awk '
    /static final class [A-Za-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") { t = $(i+1); sub(/\{.*/, "", t) } }
    t != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/ {
      line = $0; sub(/.*static final int */, "", line); n = line; sub(/ *=.*/, "", n)
      id = line; sub(/^[^=]*= */, "", id); sub(/[^0-9a-fA-Fx].*/, "", id)
      # R field names use _ where resource names (styles, attrs) may use .
      print "  <public type=\"" t "\" name=\"" n "\" id=\"" id "\" />"
    }' "$R_JAVA" > "$W/public.all"
  # the committed R.java also names resources that no job uses (and anim at 0x7f01, where aapt must
  # put attr): pin every id, and other fields only where src/main/res holds that resource
  find "$BASE/src/main/res" -type f ! -path '*/values*' | sed 's#.*/res/\([a-z]*\)[^/]*/\([^./]*\).*#\1 \2#' > "$W/res-names.txt"
  grep -rhoE '<(string|color|dimen|style|array|string-array|integer-array|bool|integer|item type="[a-z]+")[^>]*name="[^"]+"' "$BASE/src/main/res" 2>/dev/null \
    | sed -E 's/<item type="([a-z]+)".*name="([^"]+)"/\1 \2/; s/<(string-array|integer-array)[^>]*name="([^"]+)"/array \2/; s/<([a-z]+)[^>]*name="([^"]+)"/\1 \2/' | tr '.' '_' >> "$W/res-names.txt"
  awk 'NR == FNR { have[$1 " " $2] = 1; next }
       { t = $0; sub(/.*type="/, "", t); sub(/".*/, "", t); n = $0; sub(/.*name="/, "", n); sub(/".*/, "", n)
         if (t == "id" || have[t " " n]) print }' "$W/res-names.txt" "$W/public.all" > "$W/public.lines"
  # style names with dots (Theme.App) appear as Theme_App in R.java: map back using the app's own res
  while read -r line; do
    t=$(echo "$line" | sed 's/.*type="\([^"]*\)".*/\1/'); n=$(echo "$line" | sed 's/.*name="\([^"]*\)".*/\1/')
    if [ "$t" = style ] && [[ $n == *_* ]]; then
      dotted=$(grep -rhoE "<style +name=\"[^\"]+\"" "$BASE/src/main/res" | sed 's/.*name="//; s/"$//' | awk -v n="$n" '{ u = $0; gsub(/\./, "_", u); if (u == n) print $0 }' | head -1)
      [ -n "$dotted" ] && line=${line/name=\"$n\"/name=\"$dotted\"}
    fi
    echo "$line"
  done < "$W/public.lines" > "$W/public.lines2"
  # aapt only learns @+id/ names from layouts after it checks public.xml: define pinned ids here too
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$W/public.lines2"
    grep 'type="id"' "$W/public.lines2" | sed 's/.*name="\([^"]*\)".*/  <item type="id" name="\1" \/>/'
    echo '</resources>'; } > "$W/app-res/values/public.xml"
  # aapt (v1) aborts ("First type is not attr!") unless attr is type 0x01; aapt2-made R classes use 0x7f04 etc.
  BAD_ATTR=$(grep 'type="attr"' "$W/public.lines2" | grep -v 'id="0x7f01' || true)
  [ -z "$BAD_ATTR" ] || die "aapt can only give attrs ids 0x7f01xxxx; R.java has: $BAD_ATTR"
  log "public.xml: $(wc -l < "$W/public.lines2") ids pinned from $R_JAVA"
fi

# ---- 4: aapt package ------------------------------------------------------------------------
S_ARGS=(-S "$W/app-res")
EXTRA=()
for d in "${MAIN_AAR_DIRS[@]}"; do
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(manifest_package "$d/AndroidManifest.xml")
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [[ " ${EXTRA[*]-} " != *" $p "* ]]; then EXTRA+=("$p"); fi
  fi
done
# the shared libraries' own R classes that the sources name (com.fennobex.player.R, ...): the app's resources
EXTRA+=($({ grep -rhoE '(^|[^.])com\.fennobex\.[A-Za-z]+\.R\b' "$T/build-src" || true; } | sed 's/.*\(com\.fennobex\.[A-Za-z]*\)\.R$/\1/' | sort -u))
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS+=(-A "$BASE/src/main/assets")
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]-}")

# framework-res.apk is Android 10 (API 29). Attributes that newer AARs reference from the
# android namespace (android:lStar in androidx.core's ColorStateListItem, ...) are added by a
# stub package "android" (aapt -x gives it id 0x01) whose ids come from android-all's android.R$attr.
FW_DIR=$T/aapt-framework
mkdir -p "$FW_DIR"
if [ ! -s "$FW_DIR/public-attrs.txt" ] || [ "$FRAMEWORK_RES" -nt "$FW_DIR/public-attrs.txt" ]; then
  "$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null | grep 'spec resource 0x0101' | grep 'flags=0x40000000' \
    | sed 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/' | sort -u > "$FW_DIR/public-attrs.txt"
fi
{ for d in "$W/app-res" "${MAIN_AAR_DIRS[@]/%//res}"; do if [ -d "$d" ]; then grep -rhoE '(name="|[[:space:]])android:[A-Za-z0-9_]+' "$d" || true; fi; done; } \
  | sed 's/.*android://' | sort -u > "$FW_DIR/used-attrs.txt"
comm -23 "$FW_DIR/used-attrs.txt" "$FW_DIR/public-attrs.txt" > "$FW_DIR/missing-candidates.txt"
FW_EXTRA=
if [ -s "$FW_DIR/missing-candidates.txt" ]; then
  [ -n "$ANDROID_ALL" ] && [ -f "$ANDROID_ALL" ] || die "need the android-all jar (4th argument) to add: $(tr '\n' ' ' < "$FW_DIR/missing-candidates.txt")"
  javap -constants -cp "$ANDROID_ALL" 'android.R$attr' > "$FW_DIR/R-attr.txt"
  mkdir -p "$FW_DIR/res/values"
  { echo '<resources>'
    while read -r n; do
      id=$(grep -E " int $n = [0-9]+;" "$FW_DIR/R-attr.txt" | sed 's/.*= \([0-9]*\);/\1/')
      [ -n "$id" ] || continue   # not an attribute (a value, a style name, ...): ignore
      printf '  <attr name="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$id"
    done < "$FW_DIR/missing-candidates.txt"
    echo '</resources>'; } > "$FW_DIR/res/values/attrs.xml"
  if grep -q '<attr ' "$FW_DIR/res/values/attrs.xml"; then
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$FW_DIR/AndroidManifest.xml"
    "$AAPT" package -f -x -M "$FW_DIR/AndroidManifest.xml" -S "$FW_DIR/res" -F "$FW_DIR/framework-extra.apk" > "$FW_DIR/aapt.log" 2>&1 \
      || { cat "$FW_DIR/aapt.log" >&2; die "building framework-extra.apk failed"; }
    FW_EXTRA=$FW_DIR/framework-extra.apk
    log "framework attrs newer than API 29 added: $(grep -o '<attr name="[^"]*"' "$FW_DIR/res/values/attrs.xml" | sed 's/<attr name="//; s/"//' | tr '\n' ' ')"
  fi
fi

mkdir -p "$W/gen"
set +e
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" ${FW_EXTRA:+-I "$FW_EXTRA"} \
  "${S_ARGS[@]}" ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"} \
  -J "$W/gen" ${EXTRA_JOINED:+--extra-packages "$EXTRA_JOINED"} \
  -F "$T/resources.ap_" > "$W/aapt.log" 2>&1
rc=$?
set -e
if [ $rc -ne 0 ]; then cat "$W/aapt.log" >&2; die "aapt failed ($rc)"; fi
log "aapt: $T/resources.ap_, R for $APP_PKG + ${#EXTRA[@]} library packages"

# ---- R classes -------------------------------------------------------------------------------
# The app's R.java is committed: check that aapt gave every committed field the same value,
# then keep only the libraries' R.java files (same ids: one resource table).
GEN_R=$W/gen/${APP_PKG//.//}/R.java
[ -f "$GEN_R" ] || die "aapt wrote no $GEN_R"
if [ -f "$R_JAVA" ]; then
  awk '/static final class [A-Za-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") { t = $(i+1); sub(/\{.*/, "", t) } }
       t != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/ { l = $0; sub(/.*static final int */, "", l); gsub(/[ ;]/, "", l); print t "." l }' "$R_JAVA" | sort > "$W/r-committed.all"
  sed 's/.*type="\([^"]*\)" name="\([^"]*\)" id="\([^"]*\)".*/\1.\2=\3/' "$W/public.lines" | tr '.' '_' | sed 's/_/./' | sort > "$W/r-committed.txt"
  awk '/static final class [A-Za-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") { t = $(i+1); sub(/\{.*/, "", t) } }
       t != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/ { l = $0; sub(/.*static final int */, "", l); gsub(/[ ;]/, "", l); print t "." l }' "$GEN_R" | sort > "$W/r-generated.txt"
  MISMATCH=$(comm -23 "$W/r-committed.txt" "$W/r-generated.txt")
  [ -z "$MISMATCH" ] || die "committed R.java and aapt disagree on: $MISMATCH"
  log "committed R.java: all $(wc -l < "$W/r-committed.txt") ids match the packaged table"
  # resources of src/main/res that the committed R.java does not name (the sources use them, R.java
  # lacks them): their aapt ids join the build's copy of R.java; the committed file stays as it is
  { sed 's/ /./' "$W/res-names.txt"; { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$BASE/src/main/res" || true; } | sed 's#@+id/#id.#'; } | sort -u > "$W/app-names.txt"
  awk -F'=' 'FILENAME == ARGV[1] { app[$0]; next } FILENAME == ARGV[2] { have[$1]; next } ($1 in app) && !($1 in have)' \
    "$W/app-names.txt" "$W/r-committed.all" "$W/r-generated.txt" > "$W/r-added.txt"
  B_R=$T/build-src/${APP_PKG//.//}/R.java
  awk -F'[.=]' 'NR == FNR { add[$1] = add[$1] "        public static final int " $2 " = " $3 ";\n"; next }
    { print } /static final class [A-Za-z_]+ *\{/ { t = $0; sub(/.*class +/, "", t); sub(/[ {].*/, "", t); printf "%s", add[t] }' \
    "$W/r-added.txt" "$B_R" > "$W/R.java" && mv "$W/R.java" "$B_R"
  log "R.java in the build: $(wc -l < "$W/r-added.txt") fields added for resources it does not name"
  rm -f "$GEN_R"
fi
OUT_SRC=$T/generated-sources/aapt
rm -rf "$OUT_SRC"; mkdir -p "$OUT_SRC"
cp -r "$W/gen/." "$OUT_SRC/"
# aapt's javadoc makes these files huge (330 MB for ~100 AARs): drop comments before javac reads them
find "$OUT_SRC" -name R.java -print0 | xargs -0 -r perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'

# ---- Robolectric: com/android/tools/test_config.properties (keys read by Robolectric 4.18.1's
# DefaultManifestFactory: android_merged_manifest, android_resource_apk, android_custom_package)
CFG=$T/generated-test-resources/aapt/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF2
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF2
log "Robolectric config: $CFG/test_config.properties"
