/*
 * Moves the sign-up flow on from the third step by handing the shared fields to the delegate with
 * step index 3 when the next button is tapped.
 */
package br.com.fennobex.looke.specifics.signUp.steps

import android.content.Context
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.signUp.SignUpStepDelegate
import com.fennobex.ottvs.models.UserFields

class ThirdStepViewHolder(itemView: ConstraintLayout, val context: Context, val delegate: SignUpStepDelegate):
    RecyclerView.ViewHolder(itemView){

    var fields: UserFields? = null

    init {
        itemView.findViewById<Button>(R.id.buttonNextStep).setOnClickListener {
            // fields must be assigned before a tap, since the non-null assertion throws otherwise.
            delegate.jumpToStep(3, fields!!)
        }
    }
}
