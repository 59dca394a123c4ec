/*
 * Shows the user's favorites in a grid fed by Repository.favsList, and offers a button that
 * imports data from other installed apps handling the migrate action. Tapping the button starts
 * such an app for a result, either directly or through a picker dialog when there are several. A
 * returned intent carrying JSON string lists under "favs" and "chaps" is parsed with Gson and
 * written to the database in one transaction. The grid's layout manager is rebuilt on each
 * card-size change, and scrolling shrinks or extends the button.
 */
package com.bratedex.hydra.ui.favs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.room.withTransaction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.gson.Gson
import com.bratedex.hydra.CardSize
import com.bratedex.hydra.R
import com.bratedex.hydra.custom.GridAutoFitLayoutManager
import com.bratedex.hydra.database.DB
import com.bratedex.hydra.databinding.FragmentFavsBinding
import com.bratedex.hydra.retrofit.Repository
import com.bratedex.hydra.sources.ChapterEntry
import com.bratedex.hydra.sources.FavItem
import kotlinx.coroutines.launch

class FavsFragment : Fragment(R.layout.fragment_favs) {

    private lateinit var binding: FragmentFavsBinding

    /**
     * Lazy, so the activity is available when the adapter is built; the same instance is
     * reattached on every layout rebuild, so the submitted list survives card-size changes.
     */
    private val favsAdapter: FavsAdapter by lazy { FavsAdapter(requireActivity()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFavsBinding.bind(view)


        // Runs on every card-size change, rebuilding the layout manager with the new span width
        // and replacing the scroll listener.
        CardSize.listenerLive.observe(viewLifecycleOwner) {
            binding.recycler.apply {
                layoutManager = GridAutoFitLayoutManager(requireContext(), CardSize.getSizePx(requireContext()))
                adapter = favsAdapter
                // The observer can fire many times, so clearing first keeps listeners from
                // stacking up.
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // A 10 px threshold ignores small jitters: dy of 15 shrinks the button, dy
                        // of -15 extends it, dy of 5 does nothing.
                        if (dy > 10 && binding.fab.isExtended)
                            binding.fab.shrink()
                        if (dy < -10 && !binding.fab.isExtended)
                            binding.fab.extend()
                        // At the very top of the list the button is always extended, whatever dy
                        // is.
                        if (!recyclerView.canScrollVertically(-1))
                            binding.fab.extend()
                    }
                })
            }
        }

        Repository.favsList.observe(viewLifecycleOwner) {
            favsAdapter.submitList(it)
        }

        val fab = binding.fab
        // Hidden by default, so it stays hidden when no other app qualifies.
        fab.hide()
        val checkCompatibleApps: (PackageManager) -> List<ResolveInfo> = {
            it.queryIntentActivities(Intent("41287.custom.action.MIGRATE"), PackageManager.MATCH_DEFAULT_ONLY)
        }
        // The migrate button is only shown when another app handles the migrate action
        val apps = checkCompatibleApps(requireContext().packageManager)
        // This app's own package is excluded, so a handler it declares itself does not count.
        val hasCompatibleApps = apps.any { it.activityInfo.packageName != requireContext().packageName }
        if (hasCompatibleApps) {
            fab.visibility = View.VISIBLE
            fab.show()
        }
        fab.setOnClickListener {
            val pm = requireContext().packageManager
            // Queried again at click time, so the list reflects apps installed now; each match
            // becomes an explicit intent for its package, with its label stored as "name" for the
            // dialog.
            val availableApps = checkCompatibleApps(pm).filter {
                it.activityInfo.packageName != requireContext().packageName
            }.map {
                Intent("41287.custom.action.MIGRATE").apply {
                    setPackage(it.activityInfo.packageName)
                    putExtra("name", it.loadLabel(pm).toString())
                }
            }
            // With 0 apps a toast is shown, with 1 it launches directly, and with 2 or more the
            // user picks one.
            when (availableApps.size) {
                0 -> Toast.makeText(requireContext(), "No hay aplicaciones soportadas para mighrar datos", Toast.LENGTH_SHORT).show()
                1 -> migration.launch(availableApps[0])
                else -> {
                    MaterialDialog(requireContext()).show {
                        title(text = "Migrar datos")
                        listItemsSingleChoice(items = availableApps.map {
                            // Every intent got a "name" extra above, so this non-null assertion
                            // holds.
                            it.getStringExtra("name")!!
                        }, waitForPositiveButton = true, selection = { _, index, _ ->
                            migration.launch(availableApps[index])
                        })
                        positiveButton(text = "Migrar")
                    }
                }
            }
        }


    }

    /**
     * Registered in a property initializer, during fragment construction, because the launcher
     * must be registered before the fragment is started.
     */
    val migration: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onMigrationResult(result.data)
            } else {
                Toast.makeText(requireContext(), "Importación cancelada", Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * A successful result with no data intent is reported as an error and nothing is imported.
     */
    private fun onMigrationResult(data: Intent?) {
        if (data == null) {
            Toast.makeText(requireContext(), "Error al importar datos", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            val gson = Gson()
            // Each element is a JSON string mapped to FavItem; if the extra is absent the list is
            // null and that table is skipped.
            val favs = data.getStringArrayListExtra("favs")?.map {
                gson.fromJson(it, FavItem::class.java)
            }
            val chaps = data.getStringArrayListExtra("chaps")?.map {
                gson.fromJson(it, ChapterEntry::class.java)
            }
            DB.INSTANCE.apply {
                // Both inserts commit together or not at all.
                withTransaction {
                    favs?.also { favDao().addAll(it) }
                    chaps?.also { chaptersDao().addAll(it) }
                }
            }
            // Shown only after the transaction has completed.
            Toast.makeText(requireContext(), "Datos importados", Toast.LENGTH_SHORT).show()
        }
    }

}
