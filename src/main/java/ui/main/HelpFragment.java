/*
 * Help screen that reads the bundled asset data/help.json, parses it with fastjson into HelpItem
 * objects and shows them in a vertical RecyclerView. Because the base fragment calls initView
 * before initData, the adapter is already attached when the list arrives.
 */
package ui.main;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.base.BindMultiAdapter;
import com.calmera.card.databinding.FragmentMainHelpBinding;
import com.calmera.card.model.main.HelpItem;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ui.binding.BindingFragment;

public class HelpFragment extends BindingFragment<FragmentMainHelpBinding> {
    public final BindMultiAdapter<HelpItem> helpAdapter = new BindMultiAdapter<>();

    @Override
    public void initData() {
        super.initData();
        InputStream is = null;
        try {
            is = requireContext().getAssets().open("data/help.json");
            // The buffer is sized from available() and filled with one read call, then decoded
            // with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String json = new String(buffer);
            List<HelpItem> helpItems = JSON.parseArray(json, HelpItem.class);
            helpAdapter.setNewData(helpItems);
        } catch (IOException e) {
            // On failure the error is logged and the adapter keeps its current data.
            LogUtils.e(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        binding.rvView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvView.setAdapter(helpAdapter);
    }
}
