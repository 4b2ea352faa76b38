package androidx.databinding;

/** The entry point DataBindingUtil loads by name (the data-binding build step's output). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new br.com.fennobex.looke.DataBinderMapperImpl());
  }
}
