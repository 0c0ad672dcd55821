/*
 * Shows a stored notebook entry of the older format as a read-only HTML page in a web view, and
 * lets the reader open its pictures, play its voice recordings and tick its checklist items. The
 * constructor loads the row by id into noteBook, then setData builds the page: replaceMediaTags
 * rewrites the img, video and inputs markup in noteBook.title into display HTML, and pictures not
 * already inline are appended after it. Pictures with no local copy are shown from the web and
 * downloaded on background threads. The generated HTML calls back through the JavascriptInterface
 * registered as imagelistner: audio taps reach playAudio through the handler, and checklist taps
 * edit the raw title kept in the title field and write it back to the database. inputTags and
 * checkIndex are shared between the markup rewrite and that checkbox callback.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.ImageDownloader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description : 笔记本旧版数据的适配View
 */
public class RecordsOldDataView extends LinearLayout {
	/**
	 * Raw stored title markup, captured before replaceMediaTags rewrites noteBook.title; checkbox
	 * taps edit this copy and save it back to the database.
	 */
	private String title = "";
	private boolean playOnDownload = false;
	private Activity activity;
	private LinearLayout recordLayout;
	/**
	 * -1 means no note: the constructor then skips loading and leaves the page empty.
	 */
	private int noteId = -1;
	private String newTitle = "";
	/**
	 * Title text with every tag and newline removed, handed out through getSourceContent.
	 */
	private String sourceContent = "";
	private ETWebView webView;
	private EcalendarTableNoteBook noteBook;
	private int screenWidth = 320;
	/**
	 * Fixed pixel cap written into each generated img style; it is not derived from screenWidth.
	 */
	private int maxImageWidth = 320;
	private View oldView;
	/**
	 * Every input tag found inside the inputs blocks, in document order; a checkbox row's index
	 * points into this list.
	 */
	private ArrayList<String> inputTags;
	/**
	 * Created on first need by whichever download thread gets there, then reused.
	 */
	private ImageDownloader downloader = null;
	private FragmentManager fragmentManager;
	private NoteBookPlayRecordView audioFragment = null;
	/**
	 * Running row number for buildCheckboxHtml, reset to 0 at the start of each checklist pass so
	 * row indices line up with inputTags.
	 */
	private int checkIndex = 0;

	/**
	 * Bound to the looper of the thread that builds the view; message 1 carries a full voice path
	 * from openAudio and starts playback on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				playAudio((String) msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};
	
	public RecordsOldDataView(Activity activity, int noteId, FragmentManager fragmentManager) {
		super(activity);
		this.activity = activity;
		this.noteId = noteId;
		this.fragmentManager = fragmentManager;
		// The view keeps its content in this inflated layout, which callers take through
		// getOldView; it is not added to this LinearLayout here.
		this.oldView = this.activity.getLayoutInflater().inflate(R.layout.records_olddata_view, null);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		noteBook = new EcalendarTableNoteBook();
		// Views must exist before setData, which loads the HTML into webView.
		initViews();
		if (noteId != -1) {
			loadNoteBook(this.noteId);
			setData(noteBook);
		}
	}

	/**
	 * Assembles the page as one string: heading from getNoteContentTitle, a date line whose month
	 * and day are zero-padded (month 3 and day 7 become 03 and 07) followed by the formatted time,
	 * a rule, the rewritten title body, then any pictures not already embedded. The title and
	 * sourceContent fields are taken before replaceMediaTags changes mNotebook.title, so they keep
	 * the stored text.
	 */
	private void setData(EcalendarTableNoteBook mNotebook) {
		if (mNotebook != null) {
			title = mNotebook.title;
			StringBuffer content = new StringBuffer();
			content.append("<html>")
					.append("<head><meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" /> <meta charset=\"utf-8\" /><title>天气万年历</title><style>img{margin:0 0 5px 0;padding:0;} </style></head>")
					.append("<body><div style='word-wrap:break-word; font-size:18px; margin:5px 10px 10px 10px; line-height:1.4; color:#4f4f4f;'>");
			newTitle = getNoteContentTitle(mNotebook);
			sourceContent = CalendarUtils.toPlainText(mNotebook.title.replaceAll("(<.*?>)|\n", ""));
			content.append("<div style='margin:0; padding-top:2px; font-size:24px;line-height:1.4; color:#333;'>" + newTitle + "</div>");
			content.append("<div style='color:#999; margin:2px 0 12px 0;font-size:16px;'>"
					+ mNotebook.syear
					+ "-"
					+ CalendarUtils.formatTwoDigits(mNotebook.smonth)
					+ "-"
					+ CalendarUtils.formatTwoDigits(mNotebook.sdate)
					+ "  "
					+ CalendarUtils.formatTime(mNotebook.shour, mNotebook.sminute) + "</div>");
			content.append("<hr style='height:1px;background:#ededed;border:0; margin:0 0 12px 0;'/>");
			boolean hasLinked = false;
			if (mNotebook.title.trim().startsWith("http")) {
				String strUrl = "[a-zA-z]+://[^\\s]*";
				Pattern patternUrl = Pattern.compile(strUrl);
				Matcher matcherUrl = patternUrl.matcher(mNotebook.title);
				if (matcherUrl.find()) {
					hasLinked = true;
				}
			}
			// Must run before the title is appended: it rewrites mNotebook.title in place (here
			// the same object as noteBook) and returns the sources of pictures it already
			// embedded.
			Hashtable<String, String> filePath = replaceMediaTags(mNotebook.title);
			if (hasLinked) {
				content.append("<a href=\"" + mNotebook.title + "\">" + mNotebook.title + "</a>");
			} else {
				content.append(mNotebook.title);
			}
			content.append("<br/>");
			int photoCount = mNotebook.picList == null ? 0 : mNotebook.picList.size();
			if (photoCount > 0) {
				for (int i = 0; i < photoCount; i++) {
					if (mNotebook.picList.get(i).action.equals("D")) {
						continue;
					}
					String path = mNotebook.picList.get(i).path;
					// Pictures already inline in the title are not added twice, and entries marked
					// D were skipped above. Index 0 of the resolved info is used as a local file
					// path; when it is empty, index 1 is shown as a web address and a background
					// thread downloads it with index 2 as the second argument.
					if (!filePath.containsKey(path)) {
						final String[] imageInfo = ImageLoader.getInstance().resolveImage(path, AppConstants.appContext, screenWidth);
						if (!imageInfo[0].equals("")) {
							content.append(buildImageHtml(imageInfo[0], false));
						} else {
							content.append(buildImageHtml(imageInfo[1], true));
							new Thread() {
								public void run() {
									if (downloader == null) {
										downloader = new ImageDownloader(AppConstants.appContext);
									}
									downloader.download(imageInfo[1], imageInfo[2]);
								}
							}.start();
						}
					}
				}
			}
			content.append("</div></body></html>");
			CalendarUtils.printLog(content.toString());
			webView.loadDataWithBaseURL("", content.toString(), "text/html", "UTF-8", null);
		}
	}

	public String getNewTitle() {
		return newTitle;
	}

	public View getOldView() {
		return oldView;
	}

	public String getSourceContent() {
		return sourceContent;
	}

	/**
	 * Copies fixed cursor columns into the shared noteBook by position, so the column order of
	 * getNoteCursor must match these indexes; the data column is then parsed into the bean. The
	 * cursor is closed on both non-null paths, and a null or empty cursor leaves noteBook at its
	 * defaults.
	 */
	private void loadNoteBook(int noteId) {
		Cursor c = EventDbManager.getInstance(this.activity).getNoteCursor(noteId);
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				noteBook.id = c.getInt(0);
				noteBook.sid = c.getString(1);
				noteBook.flag = c.getInt(2);
				noteBook.isSyn = c.getInt(3);
				noteBook.tx = c.getLong(4);
				noteBook.lineType = c.getInt(5);
				noteBook.title = c.getString(6);
				noteBook.note = c.getString(7);
				noteBook.catId = c.getInt(8);
				noteBook.syear = c.getInt(12);
				noteBook.smonth = c.getInt(13);
				noteBook.sdate = c.getInt(14);
				noteBook.shour = c.getInt(15);
				noteBook.sminute = c.getInt(16);
				noteBook.data = c.getString(25);
				noteBook.otherData = c.getString(26);
				noteBook.time = c.getLong(27);
				noteBook.jsonStringToBean(noteBook.data);
			}
			c.close();
		} else if (c != null) {
			c.close();
		}
	}

	private void initViews() {
		recordLayout = (LinearLayout) this.oldView.findViewById(R.id.ll_record_old);
		webView = (ETWebView) this.oldView.findViewById(R.id.webview_olddata);
		JavascriptInterface ji = new JavascriptInterface();
		// imagelistner is the name every generated onclick calls through as window.imagelistner.
		webView.addJavascriptInterface(ji, "imagelistner");
		ji.openImage(null);
		ji.openAudio(null);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("tel:")) {
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					activity.startActivity(callIntent);
				} else if (url != null && url.startsWith("mailto:")) {
					Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					activity.startActivity(mailIntent);
				} else {
					Intent i = new Intent(activity, WebViewActivity.class);
					i.putExtra("webUrl", url);
					activity.startActivity(i);
				}

				return true;
			}
		});
	}

	/**
	 * When the note text is empty, the heading names the kind of content: voice only, pictures
	 * only, or only a checklist (a title containing <inputs); any mix, or none of them, gives the
	 * untitled label. Otherwise the heading comes from getContent on the note.
	 */
	private String getNoteContentTitle(EcalendarTableNoteBook noteBook) {
		String ret = "";
		int photoCount = noteBook.picList == null ? 0 : noteBook.picList.size();
		if (noteBook.note.equals("")) {
			boolean isTodoNote = noteBook.title.contains("<inputs");
			if (noteBook.voiceList.size() > 0 && photoCount <= 0 && !isTodoNote) {
				ret = activity.getString(R.string.voiceNote);
			} else if (noteBook.voiceList.size() <= 0 && photoCount > 0 && !isTodoNote) {
				ret = activity.getString(R.string.picNote);
			} else if (noteBook.voiceList.size() <= 0 && photoCount <= 0 && isTodoNote) {
				ret = activity.getString(R.string.todoNote);
			} else {
				ret = activity.getString(R.string.notitleNote);
			}
		} else {
			ret = noteBook.getContent(noteBook.note);
		}
		return ret;
	}

	/**
	 * Runs three passes over the unmodified text mText and swaps each matched fragment in
	 * noteBook.title for display HTML, so replacements never shift later matches. Returns a map
	 * keyed by the cleaned picture sources it embedded, which setData uses to skip those pictures.
	 */
	private Hashtable<String, String> replaceMediaTags(String mText) {
		Hashtable<String, String> filePath = new Hashtable<String, String>();
		if (TextUtils.isEmpty(mText)) {
			return filePath;
		}
		String strTag = "<img.*?>";
		Pattern patternTag = Pattern.compile(strTag, Pattern.CASE_INSENSITIVE);
		Matcher matcherTag = patternTag.matcher(mText);
		String strTagSrc = "src=\".*?\"";
		Pattern patternTagSrc = Pattern.compile(strTagSrc);
		ImageLoader il = ImageLoader.getInstance();
		while (matcherTag.find()) {
			String img = matcherTag.group();
			Matcher matcherTagSrc = patternTagSrc.matcher(img);
			if (matcherTagSrc.find()) {
				String src = matcherTagSrc.group();
				src = src.substring(5, src.length() - 1);
				src = src.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
				final String[] urlInfo;
				// Sources without an http or https scheme are treated as local and always embedded
				// from the resolved file path.
				if (!src.startsWith("http:") && !src.startsWith("https:")) {
					urlInfo = il.resolveImage(src, AppConstants.appContext, screenWidth);
					noteBook.title = noteBook.title.replace(img, buildImageHtml(urlInfo[0], false));
					filePath.put(src, src);
				} else {
					// Only web images from these hosts are rewritten and recorded; other web
					// images keep their original tag.
					if (src.startsWith("http://static.media-host.example")
							|| src.startsWith("http://store.files-host.example")
							|| src.contains(".static.media-host.example")) {
						urlInfo = il.resolveImage(src, AppConstants.appContext, screenWidth);
						if (!urlInfo[0].equals("")) {
							noteBook.title = noteBook.title.replace(img, buildImageHtml(urlInfo[0], false));
						} else {
							noteBook.title = noteBook.title.replace(img, buildImageHtml(urlInfo[1], true));
							new Thread() {
								public void run() {
									if (downloader == null) {
										downloader = new ImageDownloader(AppConstants.appContext);
									}
									downloader.download(urlInfo[1], urlInfo[2]);
								}
							}.start();
						}
						filePath.put(src, src);
					}
				}
			}
		}

		// Each video element is replaced by a tappable audio card from buildAudioHtml; plain http
		// sources outside the listed host are left as they are.
		String strTagAudio = "<video.*?</video>";
		Pattern patternTagAudio = Pattern.compile(strTagAudio, Pattern.CASE_INSENSITIVE);
		Matcher matcherTagAudio = patternTagAudio.matcher(mText);
		while (matcherTagAudio.find()) {
			String audio = matcherTagAudio.group();
			Matcher matcherTagSrcAudio = patternTagSrc.matcher(audio);
			if (matcherTagSrcAudio.find()) {
				String srcAudio = matcherTagSrcAudio.group();
				srcAudio = srcAudio.substring(5, srcAudio.length() - 1);
				srcAudio = srcAudio.replace("file://", "");
				if (!srcAudio.contains(".static.media-host.example") && srcAudio.startsWith("http:")){
					continue;
				}
				noteBook.title = noteBook.title.replace(audio, buildAudioHtml(srcAudio));
			}
		}

		String strInputs = "<inputs.*?</inputs>";
		Pattern patternInputs = Pattern.compile(strInputs, Pattern.CASE_INSENSITIVE);
		Matcher matcherInputs = patternInputs.matcher(mText);
		String strInput = "<input .*?/>";
		Pattern patternInput = Pattern.compile(strInput);
		String strInputSrc = "value=\".*?\"";
		Pattern patternInputSrc = Pattern.compile(strInputSrc);

		// inputTags and checkIndex restart together, so the k-th checkbox row built below carries
		// index k and points at inputTags.get(k).
		if (inputTags == null) {
			inputTags = new ArrayList<String>();
		} else {
			inputTags.clear();
		}
		
		checkIndex = 0;

		while (matcherInputs.find()) {
			ArrayList<String> values = new ArrayList<String>();
			ArrayList<String> states = new ArrayList<String>();
			String sInputs = matcherInputs.group();
			Matcher matcherInput = patternInput.matcher(sInputs);
			while (matcherInput.find()) {
				String sInput = matcherInput.group();
				inputTags.add(sInput);

				// A tag counts as ticked if the word checked appears anywhere in it.
				if (sInput.contains("checked")) {
					states.add("checked");
				} else {
					states.add("check");
				}
				Matcher matcherInputSrc = patternInputSrc.matcher(sInput);
				if (matcherInputSrc.find()) {
					String sInputSrc = matcherInputSrc.group();
					// The seven characters of value=" and the closing quote are dropped, so
					// value="milk" yields milk.
					values.add(sInputSrc.substring(7, sInputSrc.length() - 1));
				}
			}
			noteBook.title = noteBook.title.replace(sInputs, buildCheckboxHtml(values, states));
		}

		return filePath;
	}

	public class JavascriptInterface {

		@android.webkit.JavascriptInterface
		public void openImage(String path) {
			if (TextUtils.isEmpty(path)) {
				return;
			}
			try {
				String urlArrays[] = new String[noteBook.picList.size()];
				int position = -1;
				for (int i = 0; i < urlArrays.length; i++) {
					urlArrays[i] = noteBook.picList.get(i).path;
					if (urlArrays[i].contains(path)) {
						position = i;
					}
				}
				if (position == -1) {
					return;
				}
				Intent intent = new Intent(activity, ImageViewer.class);
				intent.putExtra("pic_paths", urlArrays);
				intent.putExtra("isAddNoteActivity", false);
				intent.putExtra("position", position);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@android.webkit.JavascriptInterface
		public void openAudio(String path) {
			if (TextUtils.isEmpty(path)) {
				return;
			}
			int count = noteBook.voiceList.size();
			for (int i = 0; i < count; i++) {
				if (noteBook.voiceList.get(i).path.contains(path)) {
					Message m = new Message();
					m.what = 1;
					m.obj = noteBook.voiceList.get(i).path;
					handler.sendMessage(m);
					break;
				}
			}
		}

		/** A tapped checklist item (its index in inputTags) is ticked or unticked in the stored note, and the page shows it so. */
		@android.webkit.JavascriptInterface
		public void onClickCheck(String index) {
			int i = Integer.parseInt(index);
			String tag = inputTags.get(i);
			final boolean checked = !tag.contains("checked");
			// Unticking removes the first checked attribute with its optional leading space, so
			// <input checked="checked" type="checkbox"/> becomes <input type="checkbox"/>; ticking
			// inserts checked="checked" right after <input .
			String newTag = checked ? tag.replace("<input ", "<input checked=\"checked\" ") : tag.replaceFirst(" ?checked(=\"checked\")?", "");
			// The same tag may stand more than once: the k-th of its equals in inputTags is its k-th place in title.
			int at = -1;
			// For inputTags [A, B, A] and i = 2, the search runs at k = 0 and k = 2 and lands on
			// the second A in title.
			for (int k = 0; k <= i; k++) {
				if (inputTags.get(k).equals(tag)) {
					at = title.indexOf(tag, at + 1);
				}
			}
			title = title.substring(0, at) + newTag + title.substring(at + tag.length());
			inputTags.set(i, newTag);
			EventDbManager dbManager = EventDbManager.getInstance(activity);
			// The note data and the edited title are both written for this note id, then
			// updateFlag is called for the same id.
			dbManager.updateDataAndTitle(String.valueOf(noteId), noteBook.data, title);
			dbManager.updateFlag(noteId, 6, 0, true);
			// WebView calls must run on its own thread, so the page update is posted; it sets the
			// checked state of the index-th input element on the page.
			handler.post(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl("javascript:document.getElementsByTagName('input')[" + index + "].checked=" + checked);
				}
			});
		}
	}
	
	/**
	 * Strips any query, URL-decodes (keeping the raw text if decoding fails) and returns what
	 * follows the last slash: a/b%20c.amr?x=1 gives b c.amr.
	 */
	private String getFileName(String filePath) {
		if (filePath.contains("?")) {
			filePath = filePath.substring(0, filePath.indexOf("?"));
		}
		try {
			filePath = URLDecoder.decode(filePath, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

	/**
	 * The card shows the first voice entry whose path contains the file name: its stored name, or
	 * else the file name, and its size formatted from the stored text; a size that fails to parse
	 * leaves the second row blank. Tapping the card calls openAudio with the file name.
	 */
	private String buildAudioHtml(String url) {
		StringBuffer content = new StringBuffer();
		String audioName = getFileName(url);
		String audioSize = "";
		String title = "";
		int count = noteBook.voiceList.size();
		for (int i = 0; i < count; i++) {
			if (noteBook.voiceList.get(i).path.contains(audioName)) {
				if (!TextUtils.isEmpty(noteBook.voiceList.get(i).name)) {
					title = noteBook.voiceList.get(i).name;
				} else {
					title = audioName;
				}
				try {
					audioSize = CalendarUtils.formatFileSize(Long.valueOf(noteBook.voiceList.get(i).size));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		content.append("<table style='border:1px solid #ccc;border-radius:4px; text-align:center;'"
				+ "onclick=window.imagelistner.openAudio('" + audioName + "')  width='100%'><tr>" + "<td width='40px' rowspan='2'><img width='32px' src='file:///android_asset/audio.png'/></td>"
				+ "<td style='color:black;padding-top:6px;text-align:left;word-break:break-all;'>" + title + "</td>"
				+ "<td width='26px' rowspan='2'><img width='14px' src='file:///android_asset/arrow.png' /></td></tr>" + "<tr><td style='color:#888;font-size:14px;padding-bottom:6px;"
				+ "text-align:left;word-break:break-all;'>" + audioSize + "</td></tr></table><br>");
		return content.toString();
	}

	/**
	 * Creates the player fragment on first use, places it in ll_record_old and makes that area
	 * visible. If setRecordPath accepts the url, play is toggled 100 ms later from the handler,
	 * after the asynchronous add; otherwise the fragment is removed and dropped so the next call
	 * starts fresh.
	 */
	private void playAudio(String url) {
		if (audioFragment == null) {
			audioFragment = new NoteBookPlayRecordView();
			audioFragment.setListener(new PlaybackListener() {
				
				@Override
				public void onDownloadSuccessed(String path) {
					// A finished download is played only when playOnDownload is true.
					if (playOnDownload) {
						playAudio(path);
					}
				}
				
				@Override
				public void onDownload() {
					CalendarUtils.showToast(activity, R.string.downloading_record);
				}
				
				@Override
				public void onCompletion() {
					// On completion the fragment is removed and dropped and the area hidden, so
					// the next tap builds a new player.
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.remove(audioFragment);
					transaction.commitAllowingStateLoss();
					audioFragment = null;
					recordLayout.setVisibility(View.GONE);
				}
			});
			recordLayout.setVisibility(View.VISIBLE);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.ll_record_old, audioFragment);
			transaction.commitAllowingStateLoss();
		}
		if (audioFragment.setRecordPath(url)) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					audioFragment.togglePlay();
				}
			}, 100);
		} else {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(audioFragment);
			transaction.commitAllowingStateLoss();
			audioFragment = null;
		}
	}

	/**
	 * values and states are read in step by index, one row per value; each row's cell passes the
	 * current checkIndex to onClickCheck, which then advances.
	 */
	private String buildCheckboxHtml(ArrayList<String> values, ArrayList<String> states) {
		StringBuffer checkbox = new StringBuffer();
		checkbox.append("<table style='border:1px solid #ccc;border-radius:4px; text-align:center;' width='100%'>");
		for (int i = 0; i < values.size(); i++) {
			String check = "";
			if ("checked".equals(states.get(i))) {
				check = "checked=\"checked\"";
			}
			checkbox.append("<tr><td width='36px' style='padding-top:6px;padding-bottom:6px;' onclick=window.imagelistner.onClickCheck('" + checkIndex + "')>"
					+ "<input type=\"checkbox\" " + check + "/></td>" + "<td style='color:black;text-align:left;'>" + values.get(i) + "</td></tr>");
			checkIndex++;
		}
		checkbox.append("</table><br>");
		return checkbox.toString();
	}

	private String buildImageHtml(String url, boolean isHttp) {
		StringBuffer image = new StringBuffer();
		String src = !isHttp ? "file://" : "";
		final String imageName = getFileName(url).replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
		image.append("<img style=\"max-width:" + maxImageWidth + "px\"" + " onclick=window.imagelistner.openImage('" + imageName + "') src=\"").append(src).append(url).append("\">");
		return image.toString();
	}
}
