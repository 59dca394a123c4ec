/*
 * A screen that exports every favourite and history row as JSON strings in its activity result.
 * The result starts as canceled and becomes RESULT_OK only once the export has finished. The
 * button stays disabled until then, and pressing it just closes the screen.
 */
package com.bratedex.hydra.database

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.bratedex.hydra.databinding.ActivityMigrationBinding

import kotlinx.coroutines.launch

class Migration : AppCompatActivity() {


    private val binding by lazy { ActivityMigrationBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // If the user leaves before the coroutine finishes, the caller gets a canceled result with
        // no data.
        setResult(RESULT_CANCELED)

        lifecycleScope.launch {

            binding.message.text =
                    "Exportando...\n\n\n" +
                            "* ${DB.INSTANCE.favDao().countAll()} favoritos\n\n" +
                            "* ${DB.INSTANCE.chaptersDao().countAll()} historial"

            val gson = Gson()

            val intent = Intent()
            // Each list entry is one row serialized by Gson, under the keys "favs" and "chaps".
            intent.putStringArrayListExtra(
                    "favs",
                    ArrayList(DB.INSTANCE.favDao().getAll().map { gson.toJson(it) }))
            intent.putStringArrayListExtra(
                    "chaps",
                    ArrayList(DB.INSTANCE.chaptersDao().getAll().map { gson.toJson(it) }))

            setResult(RESULT_OK, intent)
            // The button is enabled only after the result is set, so closing with it always
            // returns the full export.
            binding.action.isEnabled = true
        }

        binding.action.setOnClickListener { finish() }
    }
}
