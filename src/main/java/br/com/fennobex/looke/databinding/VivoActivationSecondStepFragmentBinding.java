/*
 * Base type for a data-bound screen with a confirm button and a PIN code field, plus a bindable
 * view model. It holds the view fields and the current view model, and leaves setViewModel to a
 * subclass that reacts to it. The inflate and bind overloads funnel into ViewDataBinding's
 * inflateInternal and bind with this layout's resource id. Those return the concrete subclass,
 * which is cast to this type.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.fennobex.looke.R;
import br.com.fennobex.looke.specifics.vivoSubscription.steps.second.VivoActivationSecondStepViewModel;

public abstract class VivoActivationSecondStepFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final EditText pinCodeEdt;

  /**
   * Read by getViewModel and by the subclass when it refreshes views; stays null until
   * setViewModel is called.
   */
  @Bindable
  protected VivoActivationSecondStepViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable sources the subclass will track.
   */
  protected VivoActivationSecondStepFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button confirmBtn, EditText pinCodeEdt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.pinCodeEdt = pinCodeEdt;
  }

  /**
   * The implementation stores the model and schedules a rebind, so the views refresh from it.
   */
  public abstract void setViewModel(@Nullable VivoActivationSecondStepViewModel viewModel);

  @Nullable
  public VivoActivationSecondStepViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VivoActivationSecondStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component, since callers of this overload give none.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VivoActivationSecondStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VivoActivationSecondStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The component is handed to the binding constructor; the layout id selects this screen's
    // layout.
    return ViewDataBinding.<VivoActivationSecondStepFragmentBinding>inflateInternal(inflater, R.layout.vivo_activation_second_step_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VivoActivationSecondStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VivoActivationSecondStepFragmentBinding>inflateInternal(inflater, R.layout.vivo_activation_second_step_fragment, null, false, component);
  }

  public static VivoActivationSecondStepFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VivoActivationSecondStepFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns a general binding for this layout id, so the cast relies on the
    // layout mapping to this class.
    return (VivoActivationSecondStepFragmentBinding)bind(component, view, R.layout.vivo_activation_second_step_fragment);
  }
}
