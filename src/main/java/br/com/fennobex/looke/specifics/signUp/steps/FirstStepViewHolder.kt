/*
 * Drives the first sign-up step: a holder for the email, password and name form, whose views are
 * all looked up by id inside itemView. Editing any field clears that field's error, and editing
 * the email also copies it straight into the shared UserFields. Pressing the next button runs the
 * password, email and name checks. Each failure marks its field and hands its message to the
 * delegate. Only when every check passes are the values copied into fields and the delegate asked
 * to jump to step 1. The caller must assign fields before the button is pressed.
 */
package br.com.fennobex.looke.specifics.signUp.steps

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.signUp.SignUpState
import br.com.fennobex.looke.specifics.signUp.SignUpStepDelegate
import com.fennobex.misc.hideError
import com.fennobex.ottvs.models.UserFields
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * itemView is the root layout for this step. Every findViewById in this class resolves against it,
 * so the layout must contain all the ids used below.
 */
class FirstStepViewHolder(
        val itemView: ConstraintLayout,
        val context: Context,
        val delegate: SignUpStepDelegate
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * fields is set to null. That is harmless because the listeners only read fields later, when
     * events fire.
     */
    init {
        setupListeners()
    }

    /**
     * Shared UserFields that this step fills in and passes on to the delegate. While it is null,
     * every fields?. write is skipped and the next button does nothing.
     */
    var fields: UserFields? = null

    private fun setupListeners() {

        // The && short-circuits. With fields null, fieldsValidate never runs, so no error is shown
        // and no message reaches the delegate.
        itemView.findViewById<Button>(R.id.buttonNextStep).setOnClickListener {
            if (fields != null && fieldsValidate())
                delegate.jumpToStep(1, fields!!)
        }

        // The email is the only value copied into fields on every edit. Password and names reach
        // fields only through a passing validation in fieldsValidate.
        itemView.findViewById<TextInputEditText>(R.id.emailEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        (itemView.findViewById<TextInputEditText>(R.id.emailEditText)).let {
                            // Clears any error left by the last failed validation as soon as the
                            // user types in this field.
                            itemView.findViewById<TextInputLayout>(R.id.emailTil).hideError()
                            fields?.username = it.text.toString()
                        }
                    }

                    // TextWatcher requires these callbacks, but only afterTextChanged does any
                    // work in each watcher here.
                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {

                    }
                }
        )
        // The confirmation watchers only clear their error. The confirmation text is read again at
        // validation time, so nothing is stored here.
        itemView.findViewById<TextInputEditText>(R.id.emailConfirmationEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        (itemView.findViewById<TextInputEditText>(R.id.emailConfirmationEditText).let {
                            itemView.findViewById<TextInputLayout>(R.id.emailConfirmationTil)
                                    .hideError()
                        })
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                    }
                })

        itemView.findViewById<TextInputEditText>(R.id.passwordEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        (itemView.findViewById<TextInputEditText>(R.id.passwordEditText).let {
                            itemView.findViewById<TextInputLayout>(R.id.passwordTil).hideError()
                        })
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                    }
                }
        )
        itemView.findViewById<TextInputEditText>(R.id.passwordConfirmationEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        (itemView.findViewById<TextInputEditText>(R.id.passwordConfirmationEditText).let {
                            itemView.findViewById<TextInputLayout>(R.id.passwordConfirmationTil)
                                    .hideError()
                        })
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                    }
                })
        itemView.findViewById<TextInputEditText>(R.id.nameEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        (itemView.findViewById<TextInputEditText>(R.id.nameEditText).let {
                            itemView.findViewById<TextInputLayout>(R.id.nameTil).hideError()
                        })
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                    }
                }
        )
        itemView.findViewById<TextInputEditText>(R.id.lastnameEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        (itemView.findViewById<TextInputEditText>(R.id.lastnameEditText).let {
                            itemView.findViewById<TextInputLayout>(R.id.lastnameTil).hideError()
                        })
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                    }
                }
        )
    }

    // All three validations run so that every field shows its error at once
    private fun fieldsValidate(): Boolean {
        // Each branch matches by == against a newly built Error, so the match depends on
        // SignUpState.Error's equals. A null argument means the check passed. The three checks run
        // in the order password, email, name, so delegate messages arrive in that order. For
        // example, an empty password plus a mismatched email gives two messages: password first,
        // then email.
        val validatedPassword = validatePassword {
            when {
                it == SignUpState.Error(SignUpState.SignUpError.EMPTY_PASSWORD) -> {
                    // Marks only the password box and clears the confirmation box, so one password
                    // error is visible at a time.
                    itemView.findViewById<TextInputLayout>(R.id.passwordTil).setError(it?.signUpError?.message)
                    itemView.findViewById<TextInputLayout>(R.id.passwordConfirmationTil).hideError()
                    delegate.showMessageAndReload(it?.signUpError?.message)
                }
                it == SignUpState.Error(SignUpState.SignUpError.INVALID_PASSWORD_LENGTH) -> {
                    itemView.findViewById<TextInputLayout>(R.id.passwordTil).setError(it?.signUpError?.message)
                    itemView.findViewById<TextInputLayout>(R.id.passwordConfirmationTil).hideError()
                    delegate.showMessageAndReload(it?.signUpError?.message)
                }
                it == SignUpState.Error(SignUpState.SignUpError.DIFFERENT_PASSWORDS) -> {
                    // A mismatch is shown on the confirmation box, and any earlier error on the
                    // main password box is removed.
                    itemView.findViewById<TextInputLayout>(R.id.passwordConfirmationTil).setError(it?.signUpError?.message)
                    itemView.findViewById<TextInputLayout>(R.id.passwordTil).hideError()
                    delegate.showMessageAndReload(it?.signUpError?.message)
                }
                // The password is copied into fields only after every password rule has passed.
                it == null -> {
                    fields?.password = itemView.findViewById<TextInputEditText>(R.id.passwordEditText).text.toString()
                }
            }
        }
        val validatedEmail = validateEmail {
            when {
                it == SignUpState.Error(SignUpState.SignUpError.INVALID_EMAIL) -> {
                    itemView.findViewById<TextInputLayout>(R.id.emailTil).setError(it?.signUpError?.message)
                    itemView.findViewById<TextInputLayout>(R.id.emailConfirmationTil).hideError()
                    delegate.showMessageAndReload(it?.signUpError?.message)
                }
                it == SignUpState.Error(SignUpState.SignUpError.DIFFERENT_EMAIL) -> {
                    itemView.findViewById<TextInputLayout>(R.id.emailConfirmationTil).setError(it?.signUpError?.message)
                    itemView.findViewById<TextInputLayout>(R.id.emailTil).hideError()
                    delegate.showMessageAndReload(it?.signUpError?.message)
                }
                // Writes the username again even though the email watcher already keeps it in
                // sync. This covers text set before fields was assigned.
                it == null -> {
                    fields?.username = itemView.findViewById<TextInputEditText>(R.id.emailEditText).text.toString()
                }
            }
        }
        val validatedName = validateName {
            when {
                it == SignUpState.Error(SignUpState.SignUpError.EMPTY_NAME) -> {
                    itemView.findViewById<TextInputLayout>(R.id.nameTil).setError(it?.signUpError?.message)
                    delegate.showMessageAndReload(it?.signUpError?.message)
                }
                it == SignUpState.Error(SignUpState.SignUpError.EMPTY_LASTNAME) -> {
                    itemView.findViewById<TextInputLayout>(R.id.lastnameTil).setError(it?.signUpError?.message)
                    delegate.showMessageAndReload(it?.signUpError?.message)
                }
                // Both names are written together, and only when both are non-empty.
                it == null -> {
                    fields?.firstName = itemView.findViewById<TextInputEditText>(R.id.nameEditText).text.toString()
                    fields?.lastName = itemView.findViewById<TextInputEditText>(R.id.lastnameEditText).text.toString()
                }
            }
        }
        // Step 1 is reached only when all three are true, even though each check has already
        // updated its own fields.
        return validatedEmail && validatedName && validatedPassword
    }

    /**
     * Reports only the first failure: the first name is checked before the last name. If both are
     * empty, only EMPTY_NAME is raised, and the last-name error appears on a later press.
     * isNullOrEmpty lets whitespace through, so a name of "  " passes.
     */
    private fun validateName(error: (SignUpState.Error?) -> Unit): Boolean {
        val firstName = itemView.findViewById<TextInputEditText>(R.id.nameEditText).text?.toString()
        val lastName = itemView.findViewById<TextInputEditText>(R.id.lastnameEditText).text?.toString()

        if (firstName.isNullOrEmpty()) {
            error(SignUpState.Error(SignUpState.SignUpError.EMPTY_NAME))
            return false
        }
        if (lastName.isNullOrEmpty()) {
            error(SignUpState.Error(SignUpState.SignUpError.EMPTY_LASTNAME))
            return false
        }
        error(null)
        return true
    }

    private fun validateEmail(error: (SignUpState.Error?) -> Unit): Boolean {
        var valid = true
        (itemView.findViewById<TextInputEditText>(R.id.emailEditText).let {
            // An empty email is reported as INVALID_EMAIL. A mismatch is checked only after the
            // email is non-empty.
            if (it.text == null || it.text.toString().isEmpty()) {
                error(SignUpState.Error(SignUpState.SignUpError.INVALID_EMAIL))
                valid = false
            } else if (itemView.findViewById<TextInputEditText>(R.id.emailEditText).text.toString() != itemView.findViewById<TextInputEditText>(
                            R.id.emailConfirmationEditText
                    ).text.toString()
            ) {
                error(SignUpState.Error(SignUpState.SignUpError.DIFFERENT_EMAIL))
                valid = false
            } else error(null)
        })

        return valid
    }

    /**
     * Rules apply in order: blank, then length under 6, then mismatch. Only the first failing rule
     * is reported. For example, "abc12" (5 chars) gives INVALID_PASSWORD_LENGTH, and "abc123"
     * against "abc124" gives DIFFERENT_PASSWORDS.
     */
    private fun validatePassword(error: (SignUpState.Error?) -> Unit): Boolean {
        var valid = true
        (itemView.findViewById<TextInputEditText>(R.id.passwordEditText).let {
            // isNullOrBlank treats whitespace-only input such as "   " as EMPTY_PASSWORD, unlike
            // the name check. A mixed value like "  a   " (6 chars) passes both the blank and
            // length rules.
            if (it.text.isNullOrBlank()) {
                error(SignUpState.Error(SignUpState.SignUpError.EMPTY_PASSWORD))
                valid = false
            } else if (itemView.findViewById<TextInputEditText>(R.id.passwordEditText).text.toString().length < 6) {
                error(SignUpState.Error(SignUpState.SignUpError.INVALID_PASSWORD_LENGTH))
                valid = false
            } else if (itemView.findViewById<TextInputEditText>(R.id.passwordEditText).text.toString() != itemView.findViewById<TextInputEditText>(
                            R.id.passwordConfirmationEditText
                    ).text.toString()
            ) {
                error(SignUpState.Error(SignUpState.SignUpError.DIFFERENT_PASSWORDS))
                valid = false
            } else error(null)
        })

        return valid
    }

}
