package ui.binding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.calmera.card.base.BaseActivity;

import h.m0_2;
import h.o0_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.media.TypeResolver;

@SuppressWarnings("unchecked")
public class BindingFragment<V extends ViewDataBinding> extends Fragment implements View
        .OnClickListener {

    public V binding;

    public @m0_2
    BaseActivity<?> getBaseActivity() {
        return (BaseActivity<?>) P1();
    }

    @Override
    public @o0_2
    View onCreateView(
            @m0_2 LayoutInflater inflater,
            @o0_2 ViewGroup container,
            @o0_2 Bundle savedInstanceState
    ) {
        // The subclass must name its binding class as the type argument. That class's static
        // inflate is called with attach set to false, because a fragment's root is added by the
        // fragment manager.
        try {
            // The binding class is taken from the subclass's type argument
            Class<?> clazz = TypeResolver.resolveSuperTypeArgument(getClass());
            Method method = clazz.getDeclaredMethod(
                    "inflate", LayoutInflater.class, ViewGroup.class, boolean.class
            );
            binding = (V) method.invoke(null, inflater, container, false);
            // Variable id 1 receives this fragment, so the layout's bound variable must have that
            // id.
            binding.setVariable(1, this);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // Both hooks run after binding is set, so overrides may use it; initView runs first.
        initView();
        initData();
        return binding.getRoot();
    }

    public void initData() {

    }

    public void initView() {

    }

    @Override
    public void P0() {
        super.P0();
        binding.unbind();
    }

    @Override
    public void onClick(View v) {

    }

}
