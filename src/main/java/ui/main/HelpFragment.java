package ui.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.f_2;
import com.calmera.card.base.BindMultiAdapter;
import com.calmera.card.databinding.FragmentMainHelpBinding;
import com.calmera.card.model.main.HelpItem;

import g4.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ui.binding.BindingFragment;

public class HelpFragment extends BindingFragment<FragmentMainHelpBinding> {
    public final BindMultiAdapter<HelpItem> helpAdapter = new BindMultiAdapter<>();

    /**
     * Loads the help list from the bundled asset. An IOException is logged and leaves the adapter
     * without data.
     */
    @Override
    public void initData() {
        super.initData();
        InputStream is = null;
        try {
            is = R1().getAssets().open("data/help.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            // new String uses the platform charset, which is UTF-8 on Android.
            String json = new String(buffer);
            List<HelpItem> arrays = a_2.parseArray(json, HelpItem.class);
            helpAdapter.setNewData(arrays);
        } catch (IOException e) {
            f_2.o(e);
        } finally {
            // The stream is closed even when reading or parsing throws.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    f_2.o(e);
                }
            }
        }
    }

    @Override
    public void initView() {
        // initView runs before initData, so the adapter is attached before setNewData fills it.
        super.initView();
        binding.rvView.setLayoutManager(new LinearLayoutManager(u()));
        binding.rvView.setAdapter(helpAdapter);
    }
}
