/*
 * File browser that opens at the external storage root and lists folders and audio files only;
 * tapping an audio entry returns its path and name. loadDirectory rebuilds fileList for a folder
 * and attaches a new RingAdapter, and rootDir tracks the folder shown. Entry types used here are 6
 * for a folder, 7 for the parent entry and 4 for audio; types 1, 2, 3 and 5 are assigned but then
 * filtered out. Each audio row except the default entry has a play button that previews the file
 * through the single mediaPlayer, which is released in onDestroy.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChooseRingActivity extends Activity {
	private ListView listView;
	/**
	 * Holds the folder being shown; loadDirectory replaces it, and the ".." entry opens its
	 * parent.
	 */
	File rootDir = new File(Environment.getExternalStorageDirectory().getPath());
	List<FileItem> fileList = new ArrayList<FileItem>();
	RingAdapter adapter;
	private MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_ring_activity);
		mediaPlayer = new MediaPlayer();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		mediaPlayer.stop();
		mediaPlayer.release();
		super.onDestroy();
	}
	
	/**
	 * reset is needed before setDataSource on a player that has been used before, and prepare
	 * blocks until the file is ready. An IOException is ignored, so the tap does nothing.
	 */
	final void playRingtone(String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.filder_listView1);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				FileItem item = fileList.get(arg2);
				switch (item.type) {
				case 6:
					loadDirectory(item.path);
					break;
				// At "/" there is no parent, so the list stays as it is.
				case 7:
					String fileName = rootDir.getAbsolutePath();
					if (!fileName.equals("/")) {
						fileName = rootDir.getParent();
						loadDirectory(fileName);
					}
					break;
				// The default-ringtone entry returns an empty path.
				case 4:
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putString("path", item.path);
					data.putString("name", item.name);
					intent.putExtras(data);
					setResult(RESULT_OK, intent);
					finish();
					break;
				default:
					break;
				}
			}
		});

		loadDirectory(rootDir.getAbsolutePath());
	}

	/**
	 * listFiles returns null for a folder it cannot read, and then the list holds only the three
	 * entries added after the sort. Those are each inserted at index 0, so the final order is "."
	 * at 0, ".." at 1 and the default ringtone at 2.
	 */
	final void loadDirectory(String rootDirName) {
		this.setTitle(rootDirName);
		rootDir = new File(rootDirName);
		fileList.clear();
		File[] files = new File(rootDirName).listFiles();
		if (files != null) {
			for (File f : files) {
				FileItem item = new FileItem();
				if (f.isDirectory()) {
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					item.type = 6;
				} else {
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					long fileSize = f.length();
					// Sizes are shown with a truncated two-digit fraction. 999 gives "999B", 1000
					// gives "0.97K", 1536 gives "1.50K", 1050 gives "1.02K", and 1572864 gives "1.50M".
					if (fileSize < 1000) {
						item.size = fileSize + "B";
					} else if (fileSize < 1024 * 1000) {
						item.size = fileSize / 1024 + "."
								+ String.format(Locale.US, "%02d", (fileSize % 1024) * 100 / 1024) + "K";
					} else {
						item.size = fileSize / (1024 * 1024) + "."
								+ String.format(Locale.US, "%02d", (fileSize % (1024 * 1024)) * 100
								/ (1024 * 1024)) + "M";
					}

					// The first matching ending array decides the type, so a name matching both
					// image and audio endings is treated as an image.
					if (endsWithAny(item.name,
							getResources().getStringArray(R.array.fileEndingImage))) {
						item.type = 1;
					} else if (endsWithAny(item.name,
							getResources().getStringArray(R.array.fileEndingWebText))) {
						item.type = 2;
					} else if (endsWithAny(item.name,
							getResources().getStringArray(R.array.fileEndingPackage))) {
						item.type = 3;
					} else if (endsWithAny(item.name,
							getResources().getStringArray(R.array.fileEndingAudio))) {
						item.type = 4;
					} else {
						item.type = 5;
					}
				}
				// Only audio files and folders are kept; type 7 is produced only by the ".." entry
				// added later.
				if (item.type == 4 || item.type == 6 || item.type == 7) {
					fileList.add(item);
				}
			}
		}

		Collections.sort(fileList);
		FileItem firstItem = new FileItem();
		firstItem.name = "使用默认铃声";
		firstItem.path = "";
		firstItem.type = 4;
		fileList.add(0, firstItem);
		FileItem lastItem = new FileItem();
		lastItem.name = "..";
		lastItem.type = 7;
		fileList.add(0, lastItem);

		FileItem currentItem = new FileItem();
		currentItem.name = ".";
		currentItem.type = 6;
		fileList.add(0, currentItem);

		// getView reads fileList, which is the same list passed in here.
		adapter = new RingAdapter(fileList);
		listView.setAdapter(adapter);
	}

	public class RingAdapter extends BaseAdapter {
		private List<FileItem> items;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		private RingAdapter(List<FileItem> items) {
			this.items = items;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View v = null;
			RingViewHolder holder = null;
			if (arg1 == null) {
				holder = new RingViewHolder();
				v = getLayoutInflater().inflate(R.layout.choose_ring_item, null);
				holder.icon = (ImageView) v.findViewById(R.id.icon_imageView1);
				holder.nameView = (TextView) v
						.findViewById(R.id.filename_textview);
				holder.sizeView = (TextView) v.findViewById(R.id.textView1);
				holder.playButton = (Button)v.findViewById(R.id.btn_play);
				v.setTag(holder);
			} else {
				v = arg1;
				holder = (RingViewHolder) v.getTag();
			}

			final FileItem item = fileList.get(position);
			holder.nameView.setText(item.name);
			holder.sizeView.setText(item.size);
			switch (item.type) {
			case 6:
				holder.icon.setImageResource(R.drawable.blank);
				holder.playButton.setVisibility(View.GONE);
				holder.sizeView.setVisibility(View.GONE);
				break;
			case 7:
				holder.icon.setImageResource(R.drawable.blank);
				holder.playButton.setVisibility(View.GONE);
				holder.sizeView.setVisibility(View.GONE);
				break;
			case 4:
				holder.icon.setImageResource(R.drawable.blank);
				// Position 2 is always the default-ringtone entry, which has no file to preview
				// and no size.
				if(position == 2){
					holder.playButton.setVisibility(View.GONE);
					holder.sizeView.setVisibility(View.GONE);
				} else{
					holder.playButton.setVisibility(View.VISIBLE);
					holder.sizeView.setVisibility(View.VISIBLE);
					// Set again on recycled rows so the button plays this row's path.
					holder.playButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							playRingtone(item.path);
						}
					});
				}
				break;
			default:
				holder.icon.setImageResource(R.drawable.blank);
				holder.playButton.setVisibility(View.GONE);
				holder.sizeView.setVisibility(View.GONE);
				break;
			}
			return v;
		}
	}

	/**
	 * Checks every ending without stopping at the first match; the check is case-sensitive, and an
	 * empty array gives false.
	 */
	private boolean endsWithAny(String fileName, String[] types) {
		boolean result = false;
		for (String type : types) {
			if (fileName.endsWith(type)) {
				result = true;
			}
		}
		return result;
	}

	class RingViewHolder {
		public ImageView icon;
		public TextView nameView;
		public TextView sizeView;
		public Button playButton;
	}

}
