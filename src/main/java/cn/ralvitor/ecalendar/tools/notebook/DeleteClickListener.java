/*
 * Removes the current picture's path, bitmap and page at the same index, keeping those three lists
 * aligned, and marks the viewer changed. Each removed index is appended to positionArray for the
 * caller.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConstants;

/**
 * Deleting the shown picture: its place (in the list as it then stands) is kept for the caller;
 * the last one gone, the viewer closes with isDeleteAll.
 */
class DeleteClickListener implements View.OnClickListener {
    private final ImageViewer viewer;

    DeleteClickListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        int p = viewer.position;
        // The index is taken in the list as it stands now. Example: deleting index 2 twice records
        // [2, 2], which means original pictures 2 and 3.
        viewer.positionArray.add(p);
        String path = viewer.imageUrls.remove(p);
        // Only paths under the download folder are deleted from disk; other paths are only dropped
        // from the list.
        if (path.startsWith(AppConstants.DOWNLOAD_DIR)) {
            viewer.deleteDownloadedFile(path);
        }
        viewer.bitmaps.remove(p);
        viewer.pageViews.remove(p);
        viewer.changed = true;
        if (viewer.pageViews.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("isDeleteAll", true);
            intent.putIntegerArrayListExtra("positionArray", viewer.positionArray);
            viewer.setResult(Activity.RESULT_OK, intent);
            viewer.finish();
            return;
        }
        // The viewer stays on the same index, which now holds the next picture. After deleting the
        // last of three (index 2), it moves to index 1.
        viewer.position = Math.min(p, viewer.pageViews.size() - 1);
        viewer.pagerAdapter.notifyDataSetChanged();
        viewer.viewPager.setCurrentItem(viewer.position);
        // The count is one-based: index 1 of 2 pages shows "2/2".
        viewer.countView.setText(viewer.position + 1 + "/" + viewer.pageViews.size());
    }
}
