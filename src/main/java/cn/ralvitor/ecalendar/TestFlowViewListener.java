package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;

/** The test screen's three lists keep their items when swiped; a swipe only changes the page shown. */
class TestFlowViewListener implements MyFlowViewHorizontal.FlowViewListener {
    TestFlowViewListener(TestActivity activity) {
    }

    @Override
    public void onFlowChanged(int direction) {
    }
}
