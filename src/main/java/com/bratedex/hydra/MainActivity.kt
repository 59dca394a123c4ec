/*
 * Hosts the main screen: a drawer and toolbar tied to a navigation graph with four top-level
 * sections, a toolbar search view and options-menu actions. Opening the search view navigates from
 * the current section to the search screen, submitted queries go into an activity-scoped
 * SearchViewModel, and closing the search clears the query and pops that screen. Drawer items for
 * downloads, apps and social links depend on UserOptions.isFullMode(), and a maintenance dialog
 * appears for full users when full mode is off. After setup, a coroutine refreshes consent
 * information and shows a consent form only when one is required and available.
 */
package com.bratedex.hydra

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.auth.FirebaseAuth
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.bratedex.hydra.databinding.ActivityMainBinding
import com.bratedex.hydra.ktx.onItemClick
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The activity is its own listener for both search view callbacks, so the search overrides below
 * are driven by binding.main.searchView.
 */
class MainActivity : AppCompatActivity(), MaterialSearchView.OnQueryTextListener,
        MaterialSearchView.SearchViewListener {

    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Built in onCreate and read again in onSupportNavigateUp, so up navigation shares the same
     * top-level set and drawer.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private val searchViewModel by viewModels<SearchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(findViewById(R.id.toolbar))

        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)

        val topLevelDestinations = setOf(
            R.id.nav_movies,
            R.id.nav_series,
            R.id.nav_novels,
            R.id.nav_favs
        )
        // These four destinations show the drawer icon instead of an Up arrow; nav_downloads is
        // not in the set, so it shows Up.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
                .setOpenableLayout(drawerLayout)
                .setFallbackOnNavigateUpListener {
                    false
                }
                .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        val menu = navView.menu
        // The item keeps its current visibility only in full mode, so this line can hide an item
        // but never reveal one the menu already hides.
        menu.findItem(R.id.nav_downloads).isVisible = R.id.nav_downloads.let {
            menu.findItem(it).isVisible && UserOptions.isFullMode()
        }
        menu.findItem(R.id.section_apps).isVisible = R.id.section_apps.let {
            menu.findItem(it).isVisible && UserOptions.isFullMode()
        }

        // The second argument is passed as UserOptions.isFullMode(); the social links get it, the
        // kids and logout items do not.
        menu.onItemClick(R.id.telegram, UserOptions.isFullMode()) {
            drawerLayout.closeDrawers()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.config_telegram))))
        }
        menu.onItemClick(R.id.facebook, UserOptions.isFullMode()) {
            drawerLayout.closeDrawers()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.config_facebook))))
        }
        menu.onItemClick(R.id.playkids) {
            // The string is parsed as a full intent URI, so the resource can carry action, package
            // and extras rather than just a view address.
            startActivity(Intent.parseUri(getString(R.string.config_kids), 0))
        }
        menu.onItemClick(R.id.logout) {
            MaterialDialog(this).show {
                lifecycleOwner(this@MainActivity)
                message(text = "¿Desea cerrar sesión?")
                positiveButton(text = "Confirmar") {
                    // Sign-out happens before the splash screen starts, so the new screen sees no
                    // signed-in user; finishing first removes this activity from the back stack.
                    FirebaseAuth.getInstance().signOut()
                    finish()
                    startActivity(Intent(this@MainActivity, SplashActivity::class.java))
                }
                negativeButton(text = "Cancelar")
            }
        }

        binding.main.searchView.apply {
            setHint("Buscar...")
            setOnQueryTextListener(this@MainActivity)
            setOnSearchViewListener(this@MainActivity)
        }

        val header = navView.getHeaderView(0)
        Glide.with(this).load(R.mipmap.ic_launcher).into(header.findViewById<ImageView>(R.id.headerImage))
        // The header's email field shows a fixed label chosen by UserOptions.isFullUser, not an
        // address.
        header.findViewById<TextView>(R.id.email).text =
                if (UserOptions.isFullUser) "Usuario" else "Usuario de prueba"

        binding.versionText.text = "Versión 1.0.26"

        // The maintenance dialog is requested before UserOptions.killSwitch runs, and the consent
        // check is launched only after both.
        showMaintainDialog()
        UserOptions.killSwitch(this)

        // Launching in lifecycleScope ties the suspending consent flow to this activity's
        // lifecycle instead of blocking onCreate.
        lifecycleScope.launch {
            showGDPR()
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Only submitted text reaches the view model; returning true reports the submit as handled
        // by this listener.
        searchViewModel.setQuery(query)
        return true
    }

    /**
     * Clearing the query before popping the stack makes observers see null and drop the old
     * search, and the pop undoes the navigation made in onSearchViewShown; with no search screen
     * on the stack nothing is popped.
     */
    override fun onSearchViewClosed() {
        searchViewModel.setQuery(null)
        findNavController(R.id.nav_host_fragment).popBackStack(R.id.nav_search, true)
    }

    /**
     * Holds the current search query for anything sharing this activity-scoped instance; null
     * means no active search.
     */
    class SearchViewModel : ViewModel() {
        private val liveData = MutableLiveData<String?>()
        fun setQuery(query: String?) {
            liveData.value = query
        }
        /**
         * Exposes the mutable data as read-only LiveData, so only setQuery can change the value.
         */
        fun queryListener() = liveData as LiveData<String?>
    }

    private fun showMaintainDialog() {
        // Shows only when the user is a full user but full mode is off; the message text comes
        // from the remote config key maintain_mode.
        if (!UserOptions.isFullMode() && UserOptions.isFullUser) {
            MaterialDialog(this).show {
                lifecycleOwner(this@MainActivity)
                message(text = UserOptions.remoteConfig.getString("maintain_mode"))
                positiveButton(text = "Confirmar")
            }
        }
    }

    private suspend fun showGDPR() {
        val consentInfo = UserMessagingPlatform.getConsentInformation(this)
        val consentRequest = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

        // Continues whether the consent info update succeeds or fails
        suspendCoroutine<Boolean> { continuation ->
            consentInfo.requestConsentInfoUpdate(this, consentRequest, {
                continuation.resume(true)
            }, {
                continuation.resume(true)
            })
        }

        Log.e("GDPR", "On consent, status: ${consentInfo.consentStatus}, available: ${consentInfo.isConsentFormAvailable}")
        // Example: status REQUIRED with a form available goes on to load it; any other status, or
        // no form, returns here.
        if (consentInfo.consentStatus != ConsentInformation.ConsentStatus.REQUIRED || !consentInfo.isConsentFormAvailable) return
        val form = suspendCoroutine<ConsentForm?> { continuation ->
            UserMessagingPlatform.loadConsentForm(this, { loadedForm ->
                Log.e("GDPR", "Form success")
                continuation.resume(loadedForm)
            }, { formError ->
                Log.e("GDPR", "Form error, code: ${formError.errorCode}, message: ${formError.message}")
                // A load error resumes with null, so the safe call below shows nothing.
                continuation.resume(null)
            })
        }

        form?.show(this) {
            Log.e("GDPR", "On form dismiss, obtained: ${consentInfo.consentStatus == ConsentInformation.ConsentStatus.OBTAINED}")
        }
    }

    override fun onSearchViewShown() {
        val navController = findNavController(R.id.nav_host_fragment)
        // Each known top-level section uses its own action to the search screen; on any other
        // destination, the search screen included, nothing is navigated.
        navController.currentDestination?.let { destination ->
            when (destination.id) {
                R.id.nav_movies -> navController.navigate(R.id.action_nav_movies_to_nav_search)
                R.id.nav_series -> navController.navigate(R.id.action_nav_series_to_nav_search)
                R.id.nav_novels -> navController.navigate(R.id.action_nav_novels_to_nav_search)
                R.id.nav_favs -> navController.navigate(R.id.action_nav_favs_to_nav_search)
                R.id.nav_downloads -> navController.navigate(R.id.action_nav_downloads_to_nav_search)
            }
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Returning false means typing alone never updates the query; only a submit does.
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // Links the search view to the toolbar's search item so that tapping the item opens it.
        binding.main.searchView.setMenuItem(menu.findItem(R.id.search))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_qualify -> {
                try {
                    // The store-app URI is tried first; if no activity handles it, the catch opens
                    // the same listing in a browser.
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.bratedex.hydra")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.bratedex.hydra")))
                }
            }
            R.id.action_share -> {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, "¡Prueba esta app!\nhttp://${getString(R.string.config_share_web_page)}/share")
                }
                startActivity(Intent.createChooser(intent, "Compartir"))
            }
            R.id.preferences -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }
        // The superclass result is returned for every item, the ones handled above included.
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // At a top-level destination this opens the drawer; elsewhere it pops, and if that fails
        // the fallback listener returns false and the superclass decides.
        return navController.navigateUp(appBarConfiguration)
            || super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        when {
            // An open search is closed first, which triggers onSearchViewClosed to clear the query
            // and pop the search screen; only a closed search lets back reach the superclass.
            binding.main.searchView.isSearchOpen -> {
                binding.main.searchView.closeSearch()
            }
            else -> super.onBackPressed()
        }
    }
}
