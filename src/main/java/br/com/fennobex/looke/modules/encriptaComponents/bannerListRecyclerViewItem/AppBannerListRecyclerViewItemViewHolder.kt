/*
 * Adapts the banner carousel cell from the encripta components library. setupView turns on auto
 * scroll, binds the recycler view, dot strip and progress bar from the item layout, and installs
 * an adapter. That adapter's provider inflates item_single_banner into
 * AppBannerRecyclerViewItemViewHolder cells. addDots rebuilds the page indicator for a given
 * position with one dot per item. It hides the strip when the item count is unknown or exactly
 * one. Both overrides do their own work before calling super, so the base class logic sees the
 * fields and dots already in place.
 */
package br.com.fennobex.looke.modules.encriptaComponents.bannerListRecyclerViewItem

import android.app.ActionBar
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.bannerRecyclerViewItem.AppBannerRecyclerViewItemViewHolder

import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemAdapter
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemViewHolder
import com.fennobex.encriptaThemeManager.ThemeManager
import com.google.android.material.card.MaterialCardView

class AppBannerListRecyclerViewItemViewHolder(itemView: View, context: Context, delegate: BannerRecyclerViewItemDelegate?): BannerListRecyclerViewItemViewHolder(itemView, context, delegate, false)  {
    /**
     * Old dots are removed first, so each call redraws the whole indicator. Example: 3 items at
     * position 1 give dots of 32, 64 and 32 wide.
     */
    override fun addDots(position: Int) {
        linearDots?.removeAllViews()

        // A count of 0 also passes this check; the loop then adds no dots but the strip still
        // becomes visible.
        if (linearDots != null && (recyclerView?.layoutManager?.itemCount) != null && (recyclerView?.layoutManager?.itemCount) != 1) {
            // The cast is safe here only because the check above has just confirmed the count is
            // non-null.
            val dotsCount: Int = recyclerView?.layoutManager?.itemCount as Int

            for (i in 0 until dotsCount) {
                val dotView = MaterialCardView(context)

                // The selected dot is drawn twice as wide as the others
                val params = ActionBar.LayoutParams(
                    if (position == i) 64 else 32,
                    32
                )
                // Widths, heights and margins are raw pixel values, not dp, so dots look smaller
                // on denser screens.
                params.setMarginStart(8)
                params.setMarginEnd(8)

                dotView.layoutParams = params
                dotView.background = AppCompatResources.getDrawable(dotView.context, R.drawable.banner_dots_rounded)?.mutate()
                // Each dot's own (mutated) drawable is wrapped before tinting. The selected dot is
                // white and the rest are darker gray.
                DrawableCompat.setTint(
                    DrawableCompat.wrap(dotView.background), if (position == i) ContextCompat.getColor(
                        dotView.context,
                        android.R.color.white
                    ) else ContextCompat.getColor(dotView.context, android.R.color.darker_gray)
                )

                linearDots?.addView(dotView)

                // This runs once per dot and sets the same values each time, so the strip ends up
                // full width and wrapping its height.
                val dotsLayoutParams = linearDots?.layoutParams
                dotsLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                dotsLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                linearDots?.layoutParams = dotsLayoutParams
            }

            linearDots?.visibility = View.VISIBLE
        } else {
            linearDots?.visibility = View.GONE
        }

        super.addDots(position)
    }

    override fun setupView(view: View) {
        // These fields are assigned before super.setupView, which runs at the end, so the base
        // class finds them already set.
        runAutoScrollBanner = true
        recyclerView = view.findViewById(R.id.recyclerView)
        linearDots = view.findViewById(R.id.dotsView)
        loadingPb = view.findViewById(R.id.loadingPb)

        bannerListAdapter = (
            BannerListRecyclerViewItemAdapter(
                viewHolder = this,
                viewHolderProvider = object : BannerListRecyclerViewItemAdapter.ViewHolderProvider {
                    override fun bannerItem(
                        parent: ViewGroup,
                        parentViewHolder: BannerListRecyclerViewItemViewHolder?
                    ): BannerRecyclerViewItemViewHolder {
                        // Uses the parent holder's view model bannerAspectRatio when it is
                        // non-null; otherwise it falls back to the theme's BANNER_ASPECT_RATIO
                        // size.
                        val aspectRatio = parentViewHolder?.viewModel?.bannerAspectRatio?.value ?: ThemeManager.size(ThemeManager.Size.SizeValue.BANNER_ASPECT_RATIO, false)
                        return AppBannerRecyclerViewItemViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_single_banner, parent, false),
                            parent.context,
                            delegate,
                            aspectRatio
                        )
                    }
                }))

        super.setupView(view)
    }
}
