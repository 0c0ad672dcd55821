/*
 * Shows the solar terms returned by the presenter as a horizontal, page-snapping list that appears
 * endless, with labels naming the neighbouring terms, a picker dialog and sharing. onCreate binds
 * views, sets up the list, then reads the intent's date and name and asks the presenter for terms;
 * the presenter answers through showTerms. The adapter holds 101 copies of the received list, and
 * currentIndex, the shared state, is an absolute adapter position that starts in copy 50. Page
 * snaps, arrow taps and dialog picks all move currentIndex and refresh the neighbour labels.
 * Sharing reads the term at currentIndex and combines it with termYear to build a share link.
 */
package cn.lannenia.weather.module.term.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.WeRecyclerView;
import cn.lannenia.weather.module.main.model.bean.ShareInfoBean;
import cn.lannenia.weather.module.term.component.adapter.SolarTermAdapter;
import cn.lannenia.weather.module.term.component.dialog.ShareDialog;
import cn.lannenia.weather.module.term.component.dialog.SolarTermDialog;
import cn.lannenia.weather.module.term.model.bean.SolarTermBean;
import cn.lannenia.weather.module.term.model.bean.SolarTermCard;
import cn.lannenia.weather.module.term.model.bean.SolarTermTag;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.presenter.SolarTermPresenter;
import cn.lannenia.wlweather.widget.TermSnapHelper;
import cn.lannenia.wlweather.view.SolarTermView;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.common.VersionInfo;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 节气
 */
public class SolarTermActivity extends AppBaseActivity<SolarTermPresenter, SolarTermView> implements SolarTermView {

    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.recycler_view)
    WeRecyclerView mRecyclerView;
    @BindView(R.id.bottom_menu_layout)
    ConstraintLayout mBottomMenuLayout;
    @BindView(R.id.pre_term_txt)
    TextView mPreTermTxt;
    @BindView(R.id.all_term_txt)
    TextView mAllTermTxt;
    @BindView(R.id.next_term_txt)
    TextView mNextTermTxt;
    /**
     * Absolute position in the adapter's repeated list, not an index into terms; currentIndex %
     * terms.size() gives the term index.
     */
    private int currentIndex;
    private SolarTermAdapter mAdapter;
    /**
     * One cycle of terms as passed to showTerms; the adapter may hold 101 copies of it.
     */
    private List<SolarTermBean> terms = new ArrayList<>();
    /**
     * Year prepended to a term's date and time when sharing; starts as the current year and is
     * replaced in requestTermDetail.
     */
    private String termYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /**
     * Views must be bound before setupViews uses them, and the adapter must exist before the
     * presenter request can lead to showTerms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solar_term);
        ButterKnife.bind(this);
        setupViews();
        requestTermDetail();
    }

    /**
     * Without intent extras nothing is requested and the list stays empty. extra_date, in yyyyMMdd
     * form, only decides the year; when it is empty the current year is used, so termYear always
     * equals the year sent to the presenter.
     */
    private void requestTermDetail() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String date = bundle.getString("extra_date");
            String name = bundle.getString("name");
            Calendar calendar = Calendar.getInstance();
            if (!StringUtils.isEmpty(date)) {
                String format = "yyyyMMdd";
                long time = DateUtils.parseToMillis(date, format);
                calendar.setTimeInMillis(time);
            }
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            termYear = year;
            presenter.getSolarTermsDetail(year, name);
        }
    }

    private void setupViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        // Pushes the top bar down by the status bar height, because the translucent status bar
        // lets content draw beneath it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
        params.topMargin = DensityUtils.getInstance().getStatusBarHeight();
        // Starts empty; showTerms replaces its data once the presenter answers.
        mAdapter = new SolarTermAdapter(new ArrayList<>());
        mRecyclerView.setScrollingTouchSlop(DensityUtils.dp2px(this, 13.0f));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Reports each settled page to PositionListener, keeping currentIndex in step with manual
        // swipes.
        TermSnapHelper pagerSnapHelper = new TermSnapHelper(48, true, new PositionListener());
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    class PositionListener implements TermSnapHelper.OnPageChangedListener {

        @Override
        public void onPageSelected(int position) {
            // Snapped positions are already absolute adapter positions, so they are stored without
            // conversion.
            currentIndex = position;
            updateNeighborLabels();
        }

    }

    @OnClick(R.id.back_img)
    void onBackClick() {
        onBackPressed();
    }

    /**
     * initPost indexes one cycle of terms. An out-of-range initPost, which includes every call
     * with an empty list, leaves the adapter and bottom menu unchanged, yet still stores terms and
     * refreshes the labels.
     */
    @Override
    public void showTerms(List<SolarTermBean> terms, int initPost) {
        this.terms = terms;
        if (initPost >= 0 && initPost < terms.size()) {
            mBottomMenuLayout.setVisibility(View.VISIBLE);
            // Starting in copy 50 leaves about 50 cycles to page through in each direction; e.g.
            // 24 terms with initPost 3 give 24 + 24*100 = 2424 items and currentIndex 3 + 24*50 =
            // 1203.
            currentIndex = initPost + terms.size() * 50;
            List<SolarTermBean> newList = new ArrayList<>(terms);
            for (int i = 0; i < 100; i++) {
                newList.addAll(terms);
            }
            mAdapter.replaceData(newList);
            mRecyclerView.scrollToPosition(currentIndex);
        }
        updateNeighborLabels();
    }

    @OnClick(R.id.pre_term_txt)
    void onPreTermClick() {
        // Steps one adapter position back, not one term modulo the cycle, and refreshes the labels
        // at once.
        mRecyclerView.scrollToPosition(--currentIndex);
        updateNeighborLabels();
    }

    @OnClick(R.id.all_term_txt)
    void onAllTermClick() {
        showTermDialog();
    }

    @OnClick(R.id.next_term_txt)
    void onNextTermClick() {
        // Steps one adapter position forward and refreshes the labels at once.
        mRecyclerView.scrollToPosition(++currentIndex);
        updateNeighborLabels();
    }

    @OnClick(R.id.share_img)
    void onShareImgClick() {
        shareCurrentTerm();
    }

    /**
     * 选中节气
     */
    private void selectTerm(int position) {
        if (terms != null) {
            int matchPos = terms.size() * 50 + position;
            if (position >= 0 && matchPos < mAdapter.getItemCount()) {
                currentIndex = matchPos;
                mRecyclerView.scrollToPosition(currentIndex);
                updateNeighborLabels();
            }
        }
    }

    /**
     * 更新左右标签
     */
    private void updateNeighborLabels() {
        if (currentIndex > 0 && currentIndex < mAdapter.getItemCount() + 1) {
            SolarTermBean item = mAdapter.getItem(currentIndex - 1);
            if (item != null) mPreTermTxt.setText(item.disp_name);
        }
        if (currentIndex > 0 && currentIndex < mAdapter.getItemCount() - 1) {
            SolarTermBean item1 = mAdapter.getItem(currentIndex + 1);
            if (item1 != null) mNextTermTxt.setText(item1.disp_name);
        }
    }

    private void showTermDialog() {
        SolarTermDialog mTermDialog = new SolarTermDialog(this);
        // The dialog works on single-cycle indices: currentIndex % terms.size() turns e.g. 1205
        // into 5 for the highlight, and a pick returns through selectTerm.
        mTermDialog.setTerms(terms).setSelectedIndex(currentIndex % terms.size()).setListener(this::selectTerm).showIfAlive(this);
    }

    /**
     * 分享本节
     */
    private void shareCurrentTerm() {
        try {
            SolarTermBean item = mAdapter.getItem(currentIndex);
            if (item != null) {
                String param = item.date + item.time;
                String formatStyle = "MM月dd日HH:mm";
                long timeMillis = DateUtils.parseToMillis(termYear + param, "yyyy" + formatStyle);
                String name = URLEncoder.encode(item.disp_name, "utf-8");
                String time = URLEncoder.encode(timeMillis + "", "utf-8");
                String disTime = URLEncoder.encode(param, "utf-8");
                String desc = URLEncoder.encode(item.short_desc, "utf-8");
                String channel = URLEncoder.encode(CityManager.getInstance().getChannel(), "utf-8");
                String ver = URLEncoder.encode(new VersionInfo(this).getVersionName(), "utf-8");
                String url = "http://weather-share.example/festival.html" + "?name=" + name + "&time=" + time + "&dis_time=" + disTime + "&desc=" + desc + "&channel=" + channel + "&ver=" + ver + "&source=wltq";
                String title = getString(R.string.solar_share_title, item.date, item.disp_name);
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                shareInfoBean.title = title;
                shareInfoBean.linkUrl = url;
                shareInfoBean.imgUrl = item.bg_pic;
                // Empty when no card has a weather feature tag.
                shareInfoBean.subTitle = buildFeatureSubtitle(item);
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setShareInfo(shareInfoBean).showIfAlive(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first tag, scanning cards and tags in order, whose title equals the
     * solar_weather_feature string, formatted as that label, a full-width colon and the tag value;
     * a null bean, null cards or no match gives an empty string.
     */
    private String buildFeatureSubtitle(SolarTermBean bean) {
        if (bean != null && bean.cards != null) {
            for (SolarTermCard item : bean.cards) {
                if (item.tags != null) {
                    for (SolarTermTag solarTermTag : item.tags) {
                        if (StringUtils.isEqual(solarTermTag.title, getString(R.string.solar_weather_feature))) {
                            return getString(R.string.solar_weather_feature) + "：" + solarTermTag.value;
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    protected Class<SolarTermPresenter> getPresenterClass() {
        return SolarTermPresenter.class;
    }

    @Override
    public void onExit() {
        super.onExit();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports another page view.
        EventReporter.reportPageViewStart(this, -109L, 2);
    }

    @Override
    protected Class<SolarTermView> getViewClass() {
        return SolarTermView.class;
    }
}
