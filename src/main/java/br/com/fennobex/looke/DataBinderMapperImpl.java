/*
 * Resolves data-binding requests for the app's one binding layout. A layout id plus a root view
 * with the expected tag gives its binding, and the tag string maps back to that layout id. The two
 * field ids map to their names. Any other layout, tag or id gets null or 0, which tells the caller
 * it is not handled here.
 */
package br.com.fennobex.looke;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import br.com.fennobex.looke.databinding.VivoActivationSecondStepFragmentBindingImpl;

/** Maps the app's data-binding layouts to their binding classes (the data-binding build step's output). */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String VIVO_ACTIVATION_SECOND_STEP_TAG = "layout/vivo_activation_second_step_fragment_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.vivo_activation_second_step_fragment) {
      Object tag = view.getTag();
      // The root's tag must equal the tag string exactly. A null tag or any other string stops
      // here instead of binding views that may not match.
      if (!VIVO_ACTIVATION_SECOND_STEP_TAG.equals(tag)) {
        throw new IllegalArgumentException("The tag for vivo_activation_second_step_fragment is invalid. Received: " + tag);
      }
      return new VivoActivationSecondStepFragmentBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return VIVO_ACTIVATION_SECOND_STEP_TAG.equals(tag) ? R.layout.vivo_activation_second_step_fragment : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
  }
}
