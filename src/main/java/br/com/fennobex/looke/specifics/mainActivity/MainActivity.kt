package br.com.fennobex.looke.specifics.mainActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.carrierSignIn.CarrierSelectorFragment
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionActivity
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment

/** The phone host: toolbar, content and bottom bar. Signed out it starts at the carrier selector. */
class MainActivity : AppCompatActivity(), CoreCoordinator, ToolbarContainer {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.main_toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportFragmentManager.addOnBackStackChangedListener { currentFragment()?.let(::updateToolbar) }
        if (savedInstanceState == null) start(this, R.id.container)
    }

    fun showHome() {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.findFragmentById(R.id.container)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        supportActionBar?.show()
        findViewById<TextView>(R.id.textTitle).apply {
            text = getString(R.string.app_name)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        findViewById<Button>(R.id.leftButton).visibility = View.GONE
        findViewById<Button>(R.id.rightButton).visibility = View.GONE
        findViewById<View>(R.id.bottomNavigation).visibility = View.VISIBLE
    }

    /** After sign-in: the profile selection opens over the home, and choosing a profile closes it. */
    fun showProfileSelection() {
        showHome()
        startActivityForResult(Intent(this, ProfileSelectionActivity::class.java), ProfileSelectionActivity.PROFILE_SELECTION_REQUEST_CODE)
    }

    override fun showFragment(fragment: Fragment, shouldAddToStack: Boolean, animateOnTop: Boolean, isSubFragment: Boolean) {
        showFragment(this, R.id.container, fragment, shouldAddToStack, animateOnTop, isSubFragment)
        (fragment as? ToolbarFragment)?.let(::updateToolbar)
    }

    override fun updateToolbarTitle(fragment: ToolbarFragment) {
        findViewById<TextView>(R.id.textTitle).apply {
            text = fragment.toolbarTitle?.title ?: ""
            setCompoundDrawablesRelativeWithIntrinsicBounds(fragment.toolbarTitle?.image ?: 0, 0, 0, 0)
        }
    }

    override fun updateToolbarButtons(fragment: ToolbarFragment) {
        bindButton(findViewById(R.id.leftButton), fragment.leftButton)
        bindButton(findViewById(R.id.rightButton), fragment.rightButton)
    }

    override fun updateBottomBar(fragment: ToolbarFragment) {
        findViewById<View>(R.id.bottomNavigation).visibility = if (fragment.showsBottomBar) View.VISIBLE else View.GONE
    }

    private fun updateToolbar(fragment: ToolbarFragment) {
        updateToolbarTitle(fragment)
        updateToolbarButtons(fragment)
        updateBottomBar(fragment)
    }

    private fun currentFragment() = supportFragmentManager.findFragmentById(R.id.container) as? ToolbarFragment

    private fun bindButton(button: Button, toolbarButton: ToolbarButton?) {
        button.visibility = if (toolbarButton == null) View.GONE else View.VISIBLE
        button.text = toolbarButton?.title
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(toolbarButton?.image ?: 0, 0, 0, 0)
        button.setOnClickListener { toolbarButton?.action?.invoke() }
    }

    companion object {
        /** The media the player opens: the detail screen sets it before it starts the player. */
        var mediaNumber: Int = 0

        /**
         * The start of both hosts: signed in, the home; signed out, the carrier selector, which
         * signs in by itself once per run when credentials are stored ("credentials.storage").
         */
        internal fun <T> start(host: T, containerId: Int) where T : AppCompatActivity, T : CoreCoordinator {
            if (OTTVS.isLoggedIn()) {
                (host as? MainActivity)?.showHome()
                return
            }
            val carrierSelector = CarrierSelectorFragment.newInstance()
            showFragment(host, containerId, carrierSelector, shouldAddToStack = false, animateOnTop = false, isSubFragment = false)
            (host as? ToolbarContainer)?.updateBottomBar(carrierSelector)
            val application = host.application as? Application ?: return
            if (application.hasAttemptedLogin) return
            application.hasAttemptedLogin = true
            val storage = host.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
            val username = storage.getString("username", null) ?: return
            val password = storage.getString("password", null) ?: return
            carrierSelector.signIn(username, password, storage.getString("sourceId", null)?.toIntOrNull())
        }

        internal fun showFragment(host: AppCompatActivity, containerId: Int, fragment: Fragment,
                                  shouldAddToStack: Boolean, animateOnTop: Boolean, isSubFragment: Boolean) {
            if (fragment is ToolbarFragment) fragment.toolbarContainer = host as? ToolbarContainer
            val transaction = host.supportFragmentManager.beginTransaction()
            if (animateOnTop) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            if (isSubFragment) transaction.add(containerId, fragment) else transaction.replace(containerId, fragment)
            if (shouldAddToStack) transaction.addToBackStack(null)
            transaction.commit()
            host.supportFragmentManager.executePendingTransactions()
        }
    }
}
