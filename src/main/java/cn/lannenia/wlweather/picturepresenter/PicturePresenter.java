/*
 * Pages through the pictures of one time type set by attachType. mPage remembers the page the
 * server last returned. A refresh requests page 1 and replaces the list, while a load more
 * requests mPage + 1 and appends. When no data arrives, onFinish still calls the matching view
 * method with null.
 */
package cn.lannenia.wlweather.picturepresenter;

import cn.lannenia.weather.module.picture.model.bean.PictureListReturn;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.pictureview.PictureView;

/**
 * Pages through the background pictures of one time type: a refresh loads page 1 again, a load
 * more the page after the last one shown.
 */
public class PicturePresenter implements BasePresenter {

    /**
     * Number of pictures asked for on each page.
     */
    private static final int PAGE_SIZE = 18;
    private final PictureView mView;
    private final DataModel mModel = new DataModel();
    private int mTimeType;
    /**
     * Starts at 0, so a first load more before any refresh asks for page 1.
     */
    private int mPage;

    public PicturePresenter(PictureView view) {
        mView = view;
    }

    public void attachType(int timeType) {
        mTimeType = timeType;
    }

    public void getBeautyPicture(final boolean refresh, boolean showLoading) {
        if (showLoading) {
            mView.showLoading();
        }
        // E.g. after page 2 was shown, a load more asks for page 3, and a refresh asks for page 1
        // again.
        mModel.fetchPictures(mTimeType, refresh ? 1 : mPage + 1, PAGE_SIZE, new DataCallback<PictureListReturn>() {
            // Set on success, so onFinish can tell whether the view already got a list.
            private boolean delivered;

            @Override
            public void onSuccess(PictureListReturn data) {
                delivered = true;
                // Taken from the response rather than the requested number, so the next load more
                // continues from what the server returned.
                mPage = data.page;
                if (refresh) {
                    mView.showPictures(data.list);
                    // The empty state only follows a refresh; an empty load-more page is just
                    // appended.
                    if (data.list == null || data.list.isEmpty()) {
                        mView.showEmpty();
                    }
                } else {
                    mView.appendPictures(data.list);
                }
            }

            @Override
            public void onFinish() {
                // A failure still ends the refresh or load-more spinner.
                if (!delivered) {
                    // A null list makes the same call as success, only without data.
                    if (refresh) {
                        mView.showPictures(null);
                    } else {
                        mView.appendPictures(null);
                    }
                }
            }
        });
    }

    @Override
    public void clear() {
        mModel.clear();
    }
}
