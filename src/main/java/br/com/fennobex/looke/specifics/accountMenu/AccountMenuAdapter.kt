/*
 * Builds the account menu rows for a RecyclerView and runs each row's action through the owning
 * AccountMenuFragment. The full row list is fixed once in init from isKids. On devices that report
 * the leanback or television feature, rows flagged disabledOnTV are dropped. getItemCount and
 * onBindViewHolder each repeat that same filter, which keeps adapter positions lined up with the
 * visible rows. The age rating row is handled here rather than in the fragment, by either a dialog
 * or a WebActivity launch.
 */
package br.com.fennobex.looke.specifics.accountMenu

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.carrierSignIn.WebActivity
import com.fennobex.misc.isLeanbackRunning
import com.fennobex.ottvs.OTTVS

class AccountMenuAdapter(val fragment: AccountMenuFragment,
                         val isKids: Boolean) : RecyclerView.Adapter<AccountMenuItemViewHolder>() {

    /**
     * Set once in init and never reassigned. It holds every row, including rows hidden on TV, so
     * it must not be indexed by adapter position directly.
     */
    private var items: List<AccountMenuItem>

    init {
        // A kids profile gets a single row leading back to profile selection. Every other profile
        // gets the eight rows below, in this order.
        items = when (isKids) {
            true -> listOf(
                AccountMenuItem(
                    title = "Sair do perfil kids",
                    image = R.drawable.ic_profiles,
                    action = { fragment.showMyProfiles() }
                )
            )
            false -> listOf(
                AccountMenuItem(
                    title = "Classificação etária",
                    image = R.drawable.ic_age_rating,
                    action = { showAgeRating() }
                ),
                AccountMenuItem(
                    title = "Gerenciar perfis",
                    image = R.drawable.ic_profiles,
                    action = { fragment.showMyProfiles() }
                ),
                AccountMenuItem(
                    title = "Dados de cadastro",
                    image = R.drawable.registration_icon,
                    action = { fragment.showRegistration() }
                ),
                AccountMenuItem(
                    title = "Assinatura",
                    image = R.drawable.subscription_icon,
                    action = { fragment.showSubscriptions() },
                    disabledOnTV = true
                ),
                AccountMenuItem(
                    title = "Minhas Listas",
                    image = R.drawable.lists_icon,
                    action = { fragment.showMyLists() }
                ),
                AccountMenuItem(
                    title = "Histórico",
                    image = R.drawable.history_icon,
                    action = { fragment.showHistory() }
                ),
                AccountMenuItem(
                    title = "Deletar conta",
                    image = R.drawable.user_icon,
                    action = { fragment.anonimizeMyAccount() }
                ),
                AccountMenuItem(
                    title = "Desconectar",
                    image = R.drawable.signout_icon,
                    action = { fragment.signOut() }
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountMenuItemViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself. The cast
        // assumes the layout's root is a ConstraintLayout and throws otherwise.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_menu, parent, false) as ConstraintLayout
        return AccountMenuItemViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
        val activity = fragment.activity
        // When the fragment has no activity, both checks give false and every row counts. On a TV
        // a non-kids profile loses only the Assinatura row, so the count is 7 instead of 8.
        val isTv =
            activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_LEANBACK) == true ||
                    activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEVISION) == true
        return items.filter { !(isTv && it.disabledOnTV) }.size
    }

    override fun onBindViewHolder(holder: AccountMenuItemViewHolder, position: Int) {
        val activity = fragment.activity
        val isTv =
            activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_LEANBACK) == true ||
                    activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEVISION) == true
        // Must use the same filter as getItemCount. For example, on a TV position 3 resolves to
        // Minhas Listas, because Assinatura at index 3 of items was filtered out.
        val visibleItems = items.filter { !(isTv && it.disabledOnTV) }
        holder.menuItem = visibleItems[position]
    }

    private fun showAgeRating() {
        val ctx = fragment.context
        // This branch decides on the context's isLeanbackRunning, not on the package feature
        // checks used for row filtering. A null context falls through to the else branch.
        if (ctx != null && ctx.isLeanbackRunning) {
            AlertDialog.Builder(ctx).setMessage("Perfil atual: ${getAge()}" +
                    "\n\nPara alterar as restrições de visualização acesse: \nhttps://www.streaming.example/settings/agerating ").setPositiveButton(
                "OK"
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.show()
        } else {
            // The intent is built before the URL is checked. If routeOverrides has no
            // URLParentalControl entry, or the entry is empty, nothing is started. 4578 is the
            // request code handed back to the activity's onActivityResult.
            val intent = WebActivity.newIntent(ctx, connectOnResult = true)
            OTTVS.routeOverrides["URLParentalControl"]?.let { url ->
                if (url.isNotEmpty()) {
                    intent.putExtra("target_url", url)
                    fragment.activity?.startActivityForResult(intent, 4578)
                }
            }
        }
    }

    private fun getAge(): String {
        // Ids 1 to 6 map to fixed labels. Any other id, or a null current profile, yields Adulto.
        return when (OTTVS.currentProfile?.ageRatingId){
            1 -> "Livre"
            2 -> "10 anos"
            3 -> "12 anos"
            4 -> "14 anos"
            5 -> "16 anos"
            6 -> "18 anos"
            else -> { "Adulto" }
        }
    }
}
