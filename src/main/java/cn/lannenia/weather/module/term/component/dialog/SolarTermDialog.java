/*
 * Shows all solar terms as a four-column grid with a year title and a close button. The caller
 * sets terms, the selected index and the listener through chained setters before show. onCreate
 * builds the grid, and bindData fills it when the window attaches. Tapping a cell passes its
 * position to the listener and then dismisses the dialog.
 */
package cn.lannenia.weather.module.term.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.term.component.adapter.SolarTermCellAdapter;
import cn.lannenia.weather.module.term.model.bean.SolarTermBean;
import cn.lannenia.wlweather.dialog.BaseDialog;
import cn.lannenia.wlweather.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SolarTermDialog extends BaseDialog {

    @BindView(R.id.container_layout)
    ConstraintLayout mContainerLayout;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private SolarTermCellAdapter cellAdapter;
    private OnSolarTermSelectListener listener;

    //数据
    private int selectedIndex;
    private List<SolarTermBean> terms;

    public SolarTermDialog(@NonNull Context context) {
        super(context);
    }

    private void initRecycler() {
        cellAdapter = new SolarTermCellAdapter();
        cellAdapter.setOnItemClickListener(this::onItemClicked);

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(cellAdapter);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // The position is the cell's index in terms, since this grid adapter has no header
            // views.
            listener.onSolarTermSelected(position);
        }
        dismiss();
    }

    private void bindData() {
        // The rounded white background uses a 15dp radius and is applied before the empty check,
        // so it shows even when there are no terms.
        int cornerRadius = DensityUtils.dp2px(getContext(), 15.0F);
        mContainerLayout.setBackground(createBackground(Color.parseColor("#ffffff"), cornerRadius));

        // With null or empty terms, the title and grid are left unfilled.
        if (terms == null || terms.isEmpty()) {
            return;
        }

        // The title uses only the first term's nl_year for the whole list.
        mTitleTxt.setText(context.getString(R.string.solar_term_all_title, terms.get(0).nl_year));
        // The selection is stored before replaceData, so the rebind it triggers already highlights
        // the right cell.
        cellAdapter.setSelectedPosition(selectedIndex);
        cellAdapter.replaceData(terms);
    }

    public SolarTermDialog setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public SolarTermDialog setListener(OnSolarTermSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public SolarTermDialog setTerms(List<SolarTermBean> terms) {
        this.terms = terms;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindData();
    }

    @OnClick(R.id.close_img)
    public void onCloseBtnClicked() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_solar_term, null);
        setCancelable(true);
        setContentView(view);
        // Binding comes before initRecycler, because initRecycler uses mRecyclerView.
        ButterKnife.bind(this, view);

        initRecycler();
    }

    public interface OnSolarTermSelectListener {
        void onSolarTermSelected(int index);
    }

}
