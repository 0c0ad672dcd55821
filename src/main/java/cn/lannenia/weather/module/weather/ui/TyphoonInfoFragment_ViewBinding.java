/*
 * Connects the views of a typhoon information screen to the fields of a TyphoonInfoFragment, and
 * later releases them. The constructor finds each view by resource id under the given root view
 * and stores it in the matching fragment field with that field's type. unbind clears every one of
 * those fields so the fragment holds no views once its layout is gone. The binder keeps the
 * fragment in target between the two calls, and unbind succeeds only once for each binder.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;

public class TyphoonInfoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. Null means the bindings are already
     * cleared, and that is the state unbind tests for.
     */
    private TyphoonInfoFragment target;

    /**
     * Runs on the UI thread. The root view must contain every listed id: a required lookup throws,
     * naming the field, when a view is missing or has a different type.
     */
    @UiThread
    public TyphoonInfoFragment_ViewBinding(TyphoonInfoFragment typhoonInfoFragment, View view) {
        this.target = typhoonInfoFragment;
        typhoonInfoFragment.mScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        typhoonInfoFragment.mTyphoonNameTxt = Utils.findRequiredViewAsType(view, R.id.typhoon_name_txt, "field 'mTyphoonNameTxt'", TextView.class);
        typhoonInfoFragment.mArriveTimeTxt = Utils.findRequiredViewAsType(view, R.id.arrive_time_txt, "field 'mArriveTimeTxt'", TextView.class);
        typhoonInfoFragment.mWindLevelTxt = Utils.findRequiredViewAsType(view, R.id.wind_level_txt, "field 'mWindLevelTxt'", TextView.class);
        typhoonInfoFragment.mCenterPressureTxt = Utils.findRequiredViewAsType(view, R.id.center_pressure_txt, "field 'mCenterPressureTxt'", TextView.class);
        typhoonInfoFragment.mFutureMoveTxt = Utils.findRequiredViewAsType(view, R.id.future_move_txt, "field 'mFutureMoveTxt'", TextView.class);
        typhoonInfoFragment.mCurrentEventLayout = Utils.findRequiredViewAsType(view, R.id.current_event_layout, "field 'mCurrentEventLayout'", CardView.class);
        typhoonInfoFragment.mCurrentEventTxt = Utils.findRequiredViewAsType(view, R.id.current_event_txt, "field 'mCurrentEventTxt'", TextView.class);
        typhoonInfoFragment.mTyphoonDefenseTxt = Utils.findRequiredViewAsType(view, R.id.defense_typhoon_txt, "field 'mTyphoonDefenseTxt'", TextView.class);
        typhoonInfoFragment.mTyphoonStatusLayout = Utils.findRequiredViewAsType(view, R.id.typhoon_status_layout, "field 'mTyphoonStatusLayout'", ConstraintLayout.class);
        typhoonInfoFragment.mInactivityTyphoonTxt = Utils.findRequiredViewAsType(view, R.id.inactivity_typhoon_txt, "field 'mInactivityTyphoonTxt'", TextView.class);
        // The ad card and the ad view inside it are bound separately, so the fragment can work
        // with either the container or the ad content.
        typhoonInfoFragment.mBigAdCardView = Utils.findRequiredViewAsType(view, R.id.weather_ad_card, "field 'mBigAdCardView'", CardView.class);
        typhoonInfoFragment.mWeatherBigAdView = Utils.findRequiredViewAsType(view, R.id.weather_ad_view, "field 'mWeatherBigAdView'", WeatherBigAdView.class);
        typhoonInfoFragment.mEventRecyclerView = Utils.findRequiredViewAsType(view, R.id.event_recycler_view, "field 'mEventRecyclerView'", RecyclerView.class);
        typhoonInfoFragment.mDefenseRecyclerView = Utils.findRequiredViewAsType(view, R.id.defense_recycler_view, "field 'mDefenseRecyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reads target into a local so the null test and all the clearing below work on one
        // reference.
        TyphoonInfoFragment typhoonInfoFragment = this.target;
        // A second call to unbind on the same binder reaches this branch and throws, rather than
        // doing nothing.
        if (typhoonInfoFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first is what makes any later unbind fail the test above.
        this.target = null;
        // Every field set in the constructor is set back to null here, so no view stays reachable
        // through the fragment.
        typhoonInfoFragment.mScrollView = null;
        typhoonInfoFragment.mTyphoonNameTxt = null;
        typhoonInfoFragment.mArriveTimeTxt = null;
        typhoonInfoFragment.mWindLevelTxt = null;
        typhoonInfoFragment.mCenterPressureTxt = null;
        typhoonInfoFragment.mFutureMoveTxt = null;
        typhoonInfoFragment.mCurrentEventLayout = null;
        typhoonInfoFragment.mCurrentEventTxt = null;
        typhoonInfoFragment.mTyphoonDefenseTxt = null;
        typhoonInfoFragment.mTyphoonStatusLayout = null;
        typhoonInfoFragment.mInactivityTyphoonTxt = null;
        typhoonInfoFragment.mBigAdCardView = null;
        typhoonInfoFragment.mWeatherBigAdView = null;
        typhoonInfoFragment.mEventRecyclerView = null;
        typhoonInfoFragment.mDefenseRecyclerView = null;
    }
}
