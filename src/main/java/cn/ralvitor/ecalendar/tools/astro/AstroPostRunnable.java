package cn.ralvitor.ecalendar.tools.astro;

/** Builds the five pages (today, tomorrow, week, month, year) once the screen is up. */
class AstroPostRunnable implements Runnable {
    private final AstroActivity activity;

    AstroPostRunnable(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int type = 0; type < 5; type++) {
            activity.astroPages.add(new AstroPage(activity, type));
        }
        activity.pagerAdapter = activity.new AstroPagerAdapter();
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.highlightTab(0);
        activity.starBgView.startStarAnimation();
    }
}
