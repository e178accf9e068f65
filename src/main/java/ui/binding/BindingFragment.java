/*
 * Base fragment that creates its view binding by reflection from the subclass's type argument and
 * hands itself to the binding. It then runs the initView and initData hooks, in that order, before
 * returning the binding's root view.
 */
package ui.binding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.calmera.card.base.BaseActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.media.TypeResolver;

@SuppressWarnings("unchecked")
public class BindingFragment<V extends ViewDataBinding> extends Fragment implements View
        .OnClickListener {

    /**
     * Assigned in onCreateView and unbound in onDestroyView.
     */
    public V binding;

    public @NonNull
    BaseActivity<?> getBaseActivity() {
        // Throws IllegalStateException when not attached, and ClassCastException if the host is
        // not a BaseActivity.
        return (BaseActivity<?>) requireActivity();
    }

    @Override
    public @Nullable
    View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        try {
            // The binding class is taken from the subclass's type argument
            Class<?> clazz = TypeResolver.resolveSuperTypeArgument(getClass());
            // Generated binding classes expose a static inflate(LayoutInflater, ViewGroup,
            // boolean), which is invoked with a null receiver because it is static.
            Method method = clazz.getDeclaredMethod(
                    "inflate", LayoutInflater.class, ViewGroup.class, boolean.class
            );
            // False leaves attaching the root to the fragment framework, which adds the returned
            // view itself.
            binding = (V) method.invoke(null, inflater, container, false);
            binding.setVariable(1, this);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        initView();
        initData();
        return binding.getRoot();
    }

    public void initData() {

    }

    public void initView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    /**
     * Called each time the main pager selects this fragment's page.
     */
    public void onPageShow() {

    }

    @Override
    public void onClick(View v) {

    }

}
