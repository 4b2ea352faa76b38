/*
 * Builds the "Mais" screen. Once the activity exists, it reads the installed package's version and
 * turns it into a release note. It then fills the screen's RecyclerView with four MoreItem rows.
 * The note combines version name, version code and the week of the year that sprintNumber takes
 * from the first eight digits of the version code. The toolbar fields keep the bottom bar visible
 * with no side buttons.
 */
package br.com.fennobex.looke.specifics.more

import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import com.fennobex.ottvs.models.Section
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MoreFragment : Fragment(), ToolbarFragment {

    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null

    override var showsBottomBar: Boolean = true
    private var sections: List<Section>? = null

    override var toolbarContainer: ToolbarContainer? = null
    override var toolbarTitle: ToolbarTitle? =
        ToolbarTitle("Mais", null)

    companion object {
        fun newInstance(): MoreFragment = MoreFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        // Android P and later expose longVersionCode; older releases only have the int
        // versionCode.
        val versionNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode
        val versionName = packageInfo.versionName
        // The text reads as the name, then the code in parentheses, then W and the week number,
        // and it becomes the title of the last row.
        val releaseNote = "$versionName ($versionNumber) W${sprintNumber(packageInfo)}"
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = MoreAdapter(listOf(
                MoreItem("FAQ", R.drawable.faq_icon, "https://www.streaming.example/Help/faq?remove_header=true&remove_action=true&remove_footer=true"),
                MoreItem("Política de Privacidade", R.drawable.privacy_icon, "https://www.streaming.example/Politica?remove_header=true&remove_action=true&remove_footer=true"),
                MoreItem("Contato", R.drawable.contact_icon, null),
                MoreItem(releaseNote, R.drawable.about_icon)
            ))
        }
        // Rows stack vertically in list order, so the version row is always shown last.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    // The version code starts with a yyyyMMdd date; returns its week of the year
    private fun sprintNumber(packageInfo: PackageInfo): Int {
        // Only the first eight characters are kept, so a ten-digit code loses its last two digits;
        // a code with fewer than eight digits makes slice throw.
        val versionNumberString = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode
            else packageInfo.versionCode
        ).toString().slice(0..7)

        // SimpleDateFormat uses the default locale and is lenient by default, so an out-of-range
        // month or day rolls over instead of failing; text that does not parse throws
        // ParseException.
        val formatter = SimpleDateFormat("yyyyMMdd")
        val date: Date = formatter.parse(versionNumberString)

        val calendar = Calendar.getInstance()
        calendar.time = date
        // The week number follows the default locale's Calendar rules for first day of the week
        // and minimal days in the first week.
        return calendar[Calendar.WEEK_OF_YEAR]
    }
}
