/*
 * Runs the launch screen: it starts the database, ads and remote config, waits briefly, and then
 * sends a signed-in user straight on or shows a login form. The login form checks the typed name
 * and password against fixed values in this class and then signs in anonymously with Firebase. The
 * chosen user type is stored through UserOptions. Both the auto-login path and a successful manual
 * login go through exitSplash, which waits up to two seconds for an interstitial ad before showing
 * it and opening MainActivity.
 */
package com.bratedex.hydra

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.MobileAds
import com.google.firebase.ktx.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.bratedex.hydra.database.DB
import com.bratedex.hydra.databinding.ActivityLoginBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    /**
     * Inflated lazily so the same binding instance is used by setContentView and by every
     * listener.
     */
    private val binding by lazy { ActivityLoginBinding.inflate(layoutInflater) }
    /**
     * Template for the sample account names; "{num}" is replaced with 1 to 5 when the dialog is
     * built.
     */
    private val userGeneric = "user{num}@accounts.example"
    private val userTest = "bienvenido@accounts.example"
    private val passGeneric = "ABCDEF"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching the object runs its init block, which starts the remote config settings,
        // defaults and fetch chain before anything reads it.
        UserOptions
        DB.create()
        MobileAds.initialize(applicationContext)
        ADSUtils.prepare(this)
        UserOptions.remoteConfig
        setContentView(binding.root)


        binding.userGet.movementMethod = LinkMovementMethod.getInstance()
        binding.userGet.text = HtmlCompat.fromHtml(
            "¿Nuevo usuario? <a href=\"#\">OBTENER CUENTA AQUÍ</a>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Shows the sample accounts: five numbered names when the remote boolean is true,
        // otherwise only the single test account, each followed by the shared password.
        binding.userGet.setOnClickListener {
            val builder = StringBuilder("\uD83D\uDE4B\u200D\u2642\uFE0F USUARIO\n\n")
            if (UserOptions.isFullRemote()) {
                for (i in 1..5) {
                    builder.append(userGeneric.replace("{num}", "$i")).append("\n")
                }
            } else {
                builder.append(userTest + "\n")
            }

            builder.append("\n\uD83D\uDD11 Contraseña: $passGeneric")
            MaterialDialog(this).show {
                message(text = builder.toString())
                positiveButton(text = "OK")
            }
        }

        // After a fixed 2 s pause, waits for remote config to finish initializing so the ad and
        // mode checks in exitSplash read activated values; an existing Firebase user then skips
        // the login form.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(2_000)
            val task = UserOptions.remoteConfig.ensureInitialized()
            task.addOnCompleteListener {
                if (FirebaseAuth.getInstance().currentUser != null) {
                    exitSplash()
                } else {
                    openLoginScreen()
                }
            }
        }
    }

    private fun openLoginScreen() {
        // Focus moves to the user field only once the motion animation has finished, so the
        // keyboard does not open over the moving layout.
        binding.motionBase.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                binding.user.requestFocus()
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })

        binding.motionBase.transitionToEnd()

        binding.user.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Clears any earlier validation error as soon as the user starts editing the
                    // field.
                    binding.inputUser.error = null
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            }
        )

        binding.password.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    binding.inputPassword.error = null
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            }
        )

        binding.login.setOnClickListener {
            binding.inputUser.error = null
            binding.inputPassword.error = null

            // Blank fields are rejected first, so the type check below only runs on non-blank
            // input.
            if (binding.user.text?.toString().isNullOrBlank()) {
                binding.inputUser.error = "Se necesita un usuario"
                return@setOnClickListener
            }
            if (binding.password.text?.toString().isNullOrBlank()) {
                binding.inputPassword.error = "Se necesita una contraseña"
                return@setOnClickListener
            }

            // 0 = full user, 1 = test user, -1 = unknown
            val user = when {
                binding.user.text?.toString()?.lowercase()
                    ?.matches("^user[12345]?@accounts.example$".toRegex()) == true -> 0
                binding.user.text?.toString()?.lowercase() == userTest -> 1
                else -> -1
            }

            if (user < 0) {
                binding.inputUser.error = "Usuario no encontrado"
                return@setOnClickListener
            }

            // The same password applies to both user types; only the name decides the type stored
            // by setType.
            if (binding.password.text?.toString() == passGeneric) {
                // Disabled while the sign-in request is pending so repeated taps cannot start a
                // second anonymous sign-in; it is re-enabled only on failure.
                binding.login.isEnabled = false
                Firebase.auth.signInAnonymously().addOnCompleteListener {
                    if (it.isSuccessful) {
                        UserOptions.setType(user)
                        exitSplash()
                    } else {
                        binding.login.isEnabled = true
                        Toast.makeText(this, "Error al iniciar sesion", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                binding.inputPassword.error = "Contraseña incorrecta"
            }
        }
    }

    private fun exitSplash() {
        lifecycleScope.launch(Dispatchers.Main) {
            var waitedMillis = 0L
            // Polls every 100 ms and stops after 20 checks, so the ad is shown when ready or after
            // about 2 s regardless.
            while (!ADSUtils.isADReady() && waitedMillis < 2_000) {
                delay(100)
                waitedMillis += 100
            }
            // Stops here if the coroutine was cancelled, for example when the activity's lifecycle
            // ended during the wait.
            if (!this.isActive) {
                return@launch
            }

            // The flag passed is true unless both the stored user type and the remote boolean are
            // full; finish and navigation run only inside the callback.
            ADSUtils.showInterstitial(this@SplashActivity, !UserOptions.isFullMode()) {
                finish()
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            }
        }
    }
}
