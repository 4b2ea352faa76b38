/*
 * Binds one profile tile in a RecyclerView, gives it an avatar based on its position, and forwards
 * taps to a delegate. Setting profileViewModel does all the binding: the name text, the avatar,
 * the edit-mode animation and the click listeners. Edit mode is read from the delegate when the
 * tile is bound and again on every tap; switching it on or off is left to the delegate.
 */
package br.com.fennobex.looke.specifics.profileSelection

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import br.com.fennobex.looke.R

class ProfileSelectionViewHolder(
    itemView: View,
    private val delegate: ProfileItemDelegate?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the current wiggle animation so a later bind can end it; it stays null until the tile
     * is first bound in edit mode.
     */
    private var animatorSet: AnimatorSet? = null

    var profileViewModel: ProfileSelectionModels.ProfileViewModel? = null
        set(value) {
            field = value

            itemView.findViewById<TextView>(R.id.profileNameTextView).text = profileViewModel?.profileName

            val avatarsPool = arrayOf(
                R.drawable.avatar_azul,
                R.drawable.avatar_rosa,
                R.drawable.avatar_amarelo,
                R.drawable.avatar_verde,
                R.drawable.avatar_roxo
            )

            // Avatars cycle every five positions: position 7 gives index 2, which is the third
            // drawable.
            val avatarIndex = position % avatarsPool.size
            val avatar = avatarsPool[avatarIndex]

            // Writes the choice back into the view model, so the chosen avatar travels with the
            // model.
            profileViewModel?.profileAvatar = avatar
            itemView.findViewById<ImageView>(R.id.profileImageView).setImageResource(avatar)
            setupAnimation(delegate?.profileSelectionIsEditing() == true)

            itemView.isFocusable = true

            itemView.setOnClickListener {
                val isEditing = delegate?.profileSelectionIsEditing() ?: false
                when {
                    isEditing -> {
                        // isEditing is true in this branch, so this always passes false and asks
                        // the delegate to hide the buttons.
                        delegate?.cellDidShowOrHideButtons(!isEditing)
                    }
                    else -> {
                        profileViewModel?.id?.let { id ->
                            delegate?.cellDidTouchOnProfileWithId(id, avatar)
                        }
                    }
                }
            }

            // A long press toggles edit mode either way and returns true to consume the event.
            itemView.setOnLongClickListener {
                val isEditing =  delegate?.profileSelectionIsEditing() ?: false
                delegate?.cellDidShowOrHideButtons(!isEditing)
                true
            }

            itemView.findViewById<AppCompatImageButton>(R.id.deleteProfileBtn).setOnClickListener {
                val profileId = profileViewModel?.id
                val isEditing = delegate?.profileSelectionIsEditing() ?: false
                // The buttons are hidden before the delete is reported; the id is read before
                // either call.
                delegate?.cellDidShowOrHideButtons(!isEditing)
                delegate?.cellDidDeleteProfileWithId(profileId!!)
            }
            itemView.findViewById<AppCompatImageButton>(R.id.editProfileBtn).setOnClickListener {
                profileViewModel?.let {
                    delegate?.cellDidUpdateProfileWithId(
                        it.profileName,
                        it.id
                    )
                }
            }
        }

    private fun setupAnimation(isEditing: Boolean) {
        if (isEditing) {
            itemView.findViewById<AppCompatImageButton>(R.id.editProfileBtn).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageButton>(R.id.deleteProfileBtn).visibility = View.VISIBLE
            val animators = listOf(rotationAnimation(), bounceAnimation())
            // A rebind in edit mode ends the running set before starting a new one
            animatorSet?.end()
            animatorSet = AnimatorSet().apply { playTogether(animators) }
            animatorSet?.start()
        } else {
            itemView.findViewById<AppCompatImageButton>(R.id.editProfileBtn).visibility = View.INVISIBLE
            itemView.findViewById<AppCompatImageButton>(R.id.deleteProfileBtn).visibility = View.INVISIBLE
            // Runs only if an animation was ever created; a tile never shown in edit mode has
            // nothing to reset.
            animatorSet?.run {
                end()
                animatorSet = AnimatorSet().apply {
                    // A single-value animator targets rotation 0, and starting it then ending it
                    // at once snaps the tile upright.
                    play(ObjectAnimator.ofFloat(itemView, "rotation", 0F))
                }
                animatorSet?.start()
                animatorSet?.end()
            }
        }
    }

    private fun rotationAnimation(): ObjectAnimator {
        val angle = 1.8F
        // Swings between 1.8 and -1.8 degrees, reversing forever until the set is ended.
        return ObjectAnimator.ofFloat(itemView, "rotation", angle, -angle).apply {
            repeatMode = ObjectAnimator.REVERSE
            duration = addVariance(0.12)
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    private fun bounceAnimation(): ObjectAnimator {
        val offset = 3F
        // Moves the tile from 3 px down back to rest and then reverses, repeating forever.
        return ObjectAnimator.ofFloat(itemView, "translationY", offset, 0F).apply {
            setFloatValues(offset, 0F)
            repeatMode = ObjectAnimator.REVERSE
            duration = addVariance(0.14)
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    private fun addVariance(duration: Double): Long {
        val scale = 1000.0
        // Converts seconds to milliseconds with up to 25 ms of random jitter either way. For
        // example, 0.12 gives 120 plus a value in [-25, 25), which is 95 to 144 ms after
        // truncation, so tiles do not wiggle in step.
        return ((duration + .025 * (Math.random() * scale - 500.0) / 500.0) * scale).toLong()
    }
}
