/*
 * Concrete binding that keeps the PIN code EditText and the view model's pinCode LiveData in sync
 * in both directions. Changes are recorded as bits in mDirtyFlags: a new view model, a pinCode
 * change or a full invalidation. executeBindings consumes those bits to refresh the views. Going
 * the other way, a text-watcher callback copies typed text back into pinCode. The constructor maps
 * the views, then invalidates everything so the first pass also installs the watcher.
 */
package br.com.fennobex.looke.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import br.com.fennobex.looke.BR;
import br.com.fennobex.looke.R;
import br.com.fennobex.looke.specifics.vivoSubscription.steps.second.VivoActivationSecondStepViewModel;

public class VivoActivationSecondStepFragmentBindingImpl extends VivoActivationSecondStepFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views not bound to expressions are located by id: confirmBtn goes to slot 2 of the
        // mapped array. Slot 0 is the root and slot 1 the PIN field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirmBtn, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener pinCodeEdtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the EditText text changes. It writes the text into viewModel.pinCode only when
        // both the model and its LiveData are non-null; otherwise the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.pinCode.getValue()
            //         is viewModel.pinCode.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(pinCodeEdt);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            VivoActivationSecondStepViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // viewModel.pinCode != null
                boolean viewModelPinCodeJavaLangObjectNull = false;
                // viewModel.pinCode
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinCode = null;

                viewModelPinCode = viewModel.getPinCode();

                viewModelPinCodeJavaLangObjectNull = (viewModelPinCode) != (null);
                if (viewModelPinCodeJavaLangObjectNull) {




                    viewModelPinCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x4, so a binding
     * counts as pending from the start.
     */
    private long mDirtyFlags = -1L;

    public VivoActivationSecondStepFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Three slots are mapped to match the array indices used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VivoActivationSecondStepFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Local field count 1 is the single observed source, the pinCode LiveData in slot 0.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[2]
                , (android.widget.EditText) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers left for mapBindings once the views are captured.
        this.mboundView0.setTag(null);
        this.pinCodeEdt.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 alone makes the next pass read everything and also
            // attach the text watcher.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((VivoActivationSecondStepViewModel) variable);
        } else {
            // Any other variable id is ignored and reported as not set by returning false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable VivoActivationSecondStepViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Marks only the view-model bit, so the next pass reloads the text but does not add
            // the watcher again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the one registered with updateLiveDataRegistration(0, ...), so its
                // changes arrive here.
                return onChangeViewModelPinCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelPinCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPinCode, int fieldId) {
        // Only a whole-value change marks the pinCode bit; any other field id is reported as
        // unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so changes during this pass set fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPinCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinCode = null;
        br.com.fennobex.looke.specifics.vivoSubscription.steps.second.VivoActivationSecondStepViewModel viewModel = mViewModel;

        // Mask 0x7 covers all three bits. For example, after setViewModel the flags are 0x2, and
        // 0x2 & 0x7 is non-zero, so pinCode is re-read and its text applied.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.pinCode
                    viewModelPinCode = viewModel.getPinCode();
                }
                // Points observer slot 0 at the current LiveData, or at none when there is no view
                // model.
                updateLiveDataRegistration(0, viewModelPinCode);


                if (viewModelPinCode != null) {
                    // read viewModel.pinCode.getValue()
                    viewModelPinCodeGetValue = viewModelPinCode.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pinCodeEdt, viewModelPinCodeGetValue);
        }
        // Only a full invalidation reaches this line: with flags 0x2, 0x2 & 0x4 is 0, so the
        // listener is attached once rather than on every model change.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pinCodeEdt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pinCodeEdtandroidTextAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.pinCode
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
