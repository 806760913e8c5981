/*
 * Builds and caches per-folder counts of the device's photos, videos and audio by scanning
 * MediaStore, and returns the matching media items sorted newest first. Each subclass keeps a
 * Hashtable of folder entries plus a running total entry; a scan clears both and counts every
 * accepted file into them. saveAlbums then persists each entry as its cover file path mapped to
 * its count in a private preferences file. loadAlbums rebuilds the entries from that file on
 * construction and whenever the table is empty, and getAlbums runs a full loadMedia scan only if
 * nothing was saved. Scans stop early on a loader or task cancellation flag, and a Listener can
 * receive each accepted item as it is found.
 */
package com.obvovan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.text.TextUtils;

import com.obvovan.entity.FileRecord;
import com.obvovan.entity.NamedEntry;
import com.obvovan.entity.QMedia;
import com.obvovan.util.AsyncTask;
import com.obvovan.util.DateFormats;
import com.obvovan.util.MediaPatterns;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class AlbumCache<TOutput> {
	
	
	/**
	 * Row cap per cursor in the photo scan. Rows are counted as they are read, including skipped
	 * ones, so with internal and external cursors up to 6000 rows are examined.
	 */
	public final static int MAX_MEDIA_COUNT = 3000;

	/**
	 * One instance per media kind, built when AlbumCache is first initialized. Each constructor
	 * already reads its preference file, so DoutianApp.getInstance() must return a usable context
	 * by then.
	 */
	static private PhotoAlbum photoAlbum = new AlbumCache.PhotoAlbum(DoutianApp.getInstance());
	static private VideoAlbum videoAlbum = new AlbumCache.VideoAlbum(DoutianApp.getInstance());
	static private PhotoVideoAlbum photoVideoAlbum = new AlbumCache.PhotoVideoAlbum(DoutianApp.getInstance());
	static private AudioAlbum audioAlbum = new AlbumCache.AudioAlbum(DoutianApp.getInstance());
	/**
	 * Matches the EXIF DateTime layout read by exifTime, which uses colons between the date parts.
	 */
	private final static SimpleDateFormat exifDateFormat = DateFormats.create("yyyy:MM:dd HH:mm:ss");
	
	static public AlbumCache<QMedia> getPhotoAlbum() {
		return photoAlbum;
	}
	
	static public AlbumCache<QMedia> getVideoAlbum() {
		return videoAlbum;
	}
	
	static public AlbumCache<QMedia> getPhotoVideoAlbum() {
		return photoVideoAlbum;
	}
	
	/**
	 * Aggregate entry: name is the title set by initTitle, label a cover file path, and index the
	 * count across every folder. It is final and mutated in place, so a caller holding getTotal()
	 * sees later scans.
	 */
	final protected NamedEntry total = new NamedEntry("", "");
	/**
	 * Folder entries keyed by absolute directory path, or by the literal key "video" in
	 * PhotoVideoAlbum. Each entry's label is a cover file and its index the item count.
	 */
	protected Hashtable<String, NamedEntry> albums = new Hashtable<String, NamedEntry>();
	protected Context context;
	/**
	 * Name of the private SharedPreferences file that saveAlbums writes and loadAlbums reads.
	 */
	private String prefsName = "";
	
	/**
	 * context must be assigned before initTitle, because every override reads string resources
	 * through it. loadAlbums then restores the counts saved by the last scan.
	 */
	protected AlbumCache(Context context, String name) {
		this.context = context;
		this.prefsName = name;
		initTitle();
		loadAlbums();
	}
	
	final public NamedEntry getTotal() {
		return total != null ? total : new NamedEntry("", "");
	}
	
	/**
	 * Refreshes the title from resources on each call and tries saved entries before scanning; the
	 * scan runs only if preferences hold nothing. The returned list is a copy, so later scans do
	 * not change it, and its order follows the Hashtable rather than the folder names.
	 */
	final synchronized public List<NamedEntry> getAlbums(android.support.v4.content.AsyncTaskLoader<?> loader) {
		
		initTitle();
		
		if (albums.isEmpty()) {
			loadAlbums();
		}
		
		if (albums.isEmpty()) {
			loadMedia(loader, null);
		}

		return new ArrayList<NamedEntry>(albums.values());
	}
	
	/**
	 * Default for caches without a folder query. Of the subclasses here, only PhotoVideoAlbum
	 * overrides it, so the rest return null.
	 */
	public Collection<TOutput> queryMedia(String path, AsyncTask<Bundle, Integer, Collection<TOutput>> task, Listener<TOutput> listener) {
		return null;
	}
	
	public abstract Collection<TOutput> loadMedia(android.support.v4.content.AsyncTaskLoader<?> loader, Listener<TOutput> listener);
	
	protected abstract void initTitle();
	
	/**
	 * Clears the count and cover but keeps total.name, so the title from initTitle survives each
	 * rescan.
	 */
	final protected void resetTotal() {
		total.label = null;
		total.index = 0;
	}
	
	/**
	 * Rebuilds entries from preferences, where each key is a cover file path and each value its
	 * count. Example: {"/sdcard/DCIM/a.jpg"=5, "/sdcard/Pics/b.png"=2} yields folders /sdcard/DCIM
	 * and /sdcard/Pics, total.index 7, and total.label "/sdcard/DCIM/a.jpg", the first key in
	 * sorted order.
	 */
	private void loadAlbums() {
		
		resetTotal();
		
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		final Map<String, ?> all = prefs.getAll();
		
		// Sorting makes the total cover the alphabetically first saved path rather than whatever
		// order the map returns.
		String[] keys = all.keySet().toArray(new String[all.size()]);
		try {
			Arrays.sort(keys);
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		for (String album : keys) {

			if (!TextUtils.isEmpty(album)) {
				
				File file = new File(album);
				File dir = file.getParentFile();
				// Folders deleted since the last save are dropped instead of being restored with
				// stale counts.
				if (dir == null || !dir.exists()) {
					continue;
				}

				NamedEntry entry = new NamedEntry(dir.getName(), dir.getAbsolutePath());
				entry.label = file.getAbsolutePath();
				// The cast relies on every value having been written with putInt by saveAlbums.
				entry.index = (Integer) all.get(album);

				albums.put(dir.getAbsolutePath(), entry);
				
				if (TextUtils.isEmpty(total.label)) {
					total.label = file.getAbsolutePath();
				}
				total.index += entry.index;
			}
		}
	}
	
	/**
	 * Replaces the whole file, so folders missing from this scan disappear. Keys are entry labels,
	 * the cover file paths that loadAlbums maps back to their parent folders. apply writes
	 * asynchronously.
	 */
	final protected void saveAlbums() {
		
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		
		for (NamedEntry entry : albums.values()) {
			
			String path = entry.label;
			if (!TextUtils.isEmpty(path)) {
				editor.putInt(path, entry.index);
			}
		}
		
		editor.apply();
	}
	
	/**
	 * Counts one file into its parent folder and into the total. The first file seen in a folder
	 * becomes that folder's cover, and the first file overall becomes the total cover. A file
	 * whose parent directory does not exist is counted nowhere.
	 */
	final protected void addFile(File file) {

		File dir = file.getParentFile();
		if (dir == null || !dir.exists()) {
			return;
		}

		String album = dir.getAbsolutePath();
		NamedEntry entry = albums.get(album);
		if (entry == null) {
			entry = new NamedEntry(dir.getName(), album);
			entry.label = file.getAbsolutePath();
			albums.put(album, entry);
		}
		
		if (TextUtils.isEmpty(total.label)){
			total.label = file.getAbsolutePath();
		}

		entry.index++;
		total.index++;
	}
	
	/**
	 * Returns the EXIF DateTime of the file at location in milliseconds. It falls back to ts when
	 * the file cannot be read, has no such tag, or the text does not parse.
	 */
	static public long exifTime(long ts, String location) {

		ExifInterface exifInfo = null;
		try {
			exifInfo = new ExifInterface(location);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
		if (exifInfo != null) {
			String date = exifInfo.getAttribute(ExifInterface.TAG_DATETIME);
			if (!TextUtils.isEmpty(date)) {
				try {
					Date value  = exifDateFormat.parse(date);
					return value.getTime();
				} catch (ParseException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		
		return ts;
	}
	
	/**
	 * Photo-only cache stored in the "photo_album" preferences file.
	 */
	final static class PhotoAlbum extends AlbumCache<QMedia> {

		protected PhotoAlbum(Context context) {
			super(context, "photo_album");
		}
		
		@Override
		protected void initTitle() {
			total.name = context.getResources().getString(R.string.all_photos);
		}

		/**
		 * Queries the internal and external image stores, rebuilds the folder table from the files
		 * that pass the checks, saves it, and returns the photos sorted newest first. A failure
		 * anywhere is logged, and whatever was collected so far is returned.
		 */
		@Override
		public synchronized Collection<QMedia> loadMedia(android.support.v4.content.AsyncTaskLoader<?> loader, Listener<QMedia> listener){
			
			File file;
			
			QMedia media;
			final List<QMedia> pathes = new LinkedList<QMedia>();
			
			try {
				
				String state = Environment.getExternalStorageState();
				// Read-only media still counts as available, since the scan only queries.
				boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state)
						|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
				
				Cursor[] c = new Cursor[]{
						null, null
				};
				
				c[0] = context.getContentResolver().query(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI,
						new String[] { 
								MediaStore.Images.Media._ID, 
								MediaStore.Images.ImageColumns.DATA,
								MediaStore.Images.Media.DATE_ADDED,
								MediaStore.Images.ImageColumns.DATE_TAKEN,
						}, 
						null,
						null,
						MediaStore.Images.Media.DATE_ADDED + " desc");
				
				if (externalStorageAvailable) {
					
					try {
					c[1] = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { 
								MediaStore.Images.Media._ID, 
								MediaStore.Images.ImageColumns.DATA,
								MediaStore.Images.Media.DATE_ADDED,
								MediaStore.Images.ImageColumns.DATE_TAKEN,
						}, 
						null,
						null,
						MediaStore.Images.Media.DATE_ADDED + " desc");
					} catch (RuntimeException e) {
						// A failed external query closes the internal cursor and rethrows. The
						// outer catch logs it and returns an empty list, and the earlier table
						// stays intact because the clear comes after the queries.
						if (c[0] != null) {
							c[0].close();
						}
						throw e;
					}
				}
				
				// The table is cleared only after both queries have succeeded.
				resetTotal();
				albums.clear();
				
				for (Cursor cursor : c) {

					if (cursor != null) {

						int index = 0;
						while (cursor.moveToNext()) {

							// Counted before the other checks, so skipped rows also use up the
							// cap.
							if (index++ >= AlbumCache.MAX_MEDIA_COUNT) {
								break;
							}

							// Cancellation leaves this cursor, but the outer loop still visits the
							// next one, and the partial counts are saved below.
							if (loader != null && loader.isLoadInBackgroundCanceled()) {
								break;
							}

							String location = cursor.getString(1);
							if (TextUtils.isEmpty(location)) {
								continue;
							}

							file = new File(location);
							if (!file.exists()) {
								continue;
							}

							// MediaStore rows for files missing on disk, or whose names do not
							// match the image pattern, are skipped.
							if (!MediaPatterns.imagePattern().matcher(location).matches()) {
								continue;
							}

							try {

								addFile(file);
								// Column 3 is DATE_TAKEN, in milliseconds, used as the creation
								// time for sorting.
								long ts = cursor.getLong(3);
								
								media = new QMedia(cursor.getLong(0), cursor.getString(1),
										0, ts, 0);
								pathes.add(media);
								
							} catch (Throwable e) {
								ThrowableExtension.printStackTrace(e);
							}
						}

						cursor.close();
					}
				}
				
				saveAlbums();
				
				//按时间顺序排序
				Collections.sort(pathes, new Comparator<QMedia>() {

					// Sorts descending by created without subtracting longs, so large gaps cannot
					// overflow an int. With 200 and 100, the item created at 200 comes first.
					@Override
					public int compare(QMedia media, QMedia media2) {
						
						if (media2.created > media.created) {
							return 1;
						} else if (media2.created < media.created) {
							return -1;
						} else {
						}

						return 0;
					}
				});
				
				// After sorting, the total cover becomes the newest photo instead of the first
				// file addFile saw.
				if (pathes.size() > 0) {
					total.label = pathes.get(0).path;
				}
				
			} catch (Throwable e) {
				ThrowableExtension.printStackTrace(e);
			}
			
			return pathes;
		}
	}
	
	/**
	 * Video-only cache in the "video_album" file. Accepted videos lie outside the app's own
	 * directory and have a positive duration.
	 */
	final static class VideoAlbum extends AlbumCache<QMedia> {

		protected VideoAlbum(Context context) {
			super(context, "video_album");
		}
		
		@Override
		protected void initTitle() {
			total.name = context.getResources().getString(R.string.all_videos);
		}
		
		
		/**
		 * Same flow as the photo scan but without a row cap, plus a listener call for each
		 * accepted video.
		 */
		@Override
		public synchronized Collection<QMedia> loadMedia(android.support.v4.content.AsyncTaskLoader<?> loader, Listener<QMedia> listener){
			
			final List<QMedia> path = new LinkedList<QMedia>();
			String folder = null;
			
			try {
				
				String state = Environment.getExternalStorageState();
				boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state)
						|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
				
				Cursor[] c = new Cursor[]{
						null, null
				};
				
				// Values are read by position below: 0 id, 1 path, 2 duration, 3 date added.
				String[] columns = {
						MediaStore.Video.Media._ID, 
						MediaStore.Video.VideoColumns.DATA,
						MediaStore.Video.VideoColumns.DURATION,
						MediaStore.Video.VideoColumns.DATE_ADDED,
				};
				
				String[] where = null;
				
				if (!TextUtils.isEmpty(folder)) {

					where = new String[] {
							"_data LIKE '%" + folder + "%'"
					};
					
					if (albums.containsKey(folder)) {
						NamedEntry entry = albums.get(folder); 
						if (entry != null) {
							total.index -= entry.index;
							entry.index = 0;
						}
					}
					
				} else {

					// With no folder, the scan starts from an empty table and a zero total.
					resetTotal();
					albums.clear();
				}
				
				c[0] = context.getContentResolver().query(
						MediaStore.Video.Media.INTERNAL_CONTENT_URI,
						columns,
						where != null ? where[0] : null,
						null,
						MediaStore.Video.VideoColumns.DATE_ADDED + " desc");
				
				if (externalStorageAvailable) {
					
					try {
					c[1] = context.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						columns, 
						where != null ? where[0] : null,
						null,
						MediaStore.Video.VideoColumns.DATE_ADDED + " desc");
					} catch (RuntimeException e) {
						if (c[0] != null) {
							c[0].close();
						}
						throw e;
					}
				}
				
				// Files under the app's own directory are excluded from every result and count.
				String localFolder = DoutianApp.appDir.getAbsolutePath();
				for (Cursor cursor : c) {

					if (cursor != null) {

						// Cancellation is checked before moveToNext, so no row is read after
						// loader.isLoadInBackgroundCanceled() is set.
						while (loader == null || !loader.isLoadInBackgroundCanceled()) {

							if (!cursor.moveToNext())
								break;

							// A failure in one row is logged, and the scan moves on to the next
							// row.
							try {
								
								// DATE_ADDED is in seconds; multiplying by 1000 gives
								// milliseconds, like image DATE_TAKEN. For example, 1500000000
								// becomes 1500000000000.
								QMedia record = new QMedia(cursor.getLong(0), 
										cursor.getString(1), cursor.getLong(2), 
										cursor.getLong(3)*1000, 1);
								
								if (!TextUtils.isEmpty(record.path) 
										&& MediaPatterns.videoPattern().matcher(record.path).matches() 
										&& !record.path.startsWith(localFolder) 
										&& record.duration > 0) {
									
									if (TextUtils.isEmpty(folder) 
											|| folder.equals(new File(record.path).getParent())) {
										
										addFile(new File(record.path));
										path.add(record);

										// The listener hears each accepted video immediately, in
										// cursor order with the internal store first, before the
										// final sort.
										if (listener != null) {
											listener.onMedia(record);
										}
									}
								}
								
							} catch (Throwable e) {
								ThrowableExtension.printStackTrace(e);
							}
						}

						cursor.close();
					}
				}
				
				if (!TextUtils.isEmpty(folder) 
						&& albums.containsKey(folder) 
						&& albums.get(folder).index == 0) {
					albums.remove(folder);
				}
				
				// Saved even when cancellation cut the scan short, so a partial count replaces the
				// stored one.
				saveAlbums();
				
				//按时间顺序排序
				Collections.sort(path, new Comparator<QMedia>() {

					@Override
					public int compare(QMedia media1, QMedia media2) {
						
						if (media2.created > media1.created) {
							return 1;
						} else if (media2.created < media1.created) {
							return -1;
						} else {
						}

						return 0;
					}
				});
				
			} catch (Throwable e) {
				ThrowableExtension.printStackTrace(e);
			}
			
			return path;
		}
		
	}
	
	/**
	 * Audio cache in the "audio_album" file, returning FileRecord items. Only files that match the
	 * audio pattern, lie outside the app directory and have a positive size are kept.
	 */
	final static class AudioAlbum extends AlbumCache<FileRecord> {

		protected AudioAlbum(Context context) {
			super(context, "audio_album");
		}
		
		@Override
		protected void initTitle() {
			total.name = context.getResources().getString(R.string.all_videos);
		}
		
		
		@Override
		synchronized public Collection<FileRecord> loadMedia(android.support.v4.content.AsyncTaskLoader<?> loader, Listener<FileRecord> listener){

			final List<FileRecord> path = new LinkedList<FileRecord>();
			String folder = null;
			
			try {
				
				String state = Environment.getExternalStorageState();
				boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state)
						|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
				
				Cursor[] c = new Cursor[]{
						null, null
				};

				String[] columns = {
						Audio.Media._ID,
						Audio.Media.DATA,
						Audio.Media.DURATION,
						Audio.Media.DATE_ADDED,
				};
				
				String[] where = null;
				
				if (!TextUtils.isEmpty(folder)) {

					where = new String[] {
							"_data LIKE '%" + folder + "%'"
					};
					
					if (albums.containsKey(folder)) {
						NamedEntry entry = albums.get(folder); 
						if (entry != null) {
							total.index -= entry.index;
							entry.index = 0;
						}
					}
					
				} else {

					resetTotal();
					albums.clear();
				}
				
				// A null projection fetches every column, which the name-based getColumnIndex
				// lookups below need. The provider's TITLE_KEY order is replaced by the final date
				// sort.
				c[0] = context.getContentResolver().query(
						Audio.Media.INTERNAL_CONTENT_URI,
						null,
						where != null ? where[0] : null,
						null,
						Audio.Media.TITLE_KEY);
				
				if (externalStorageAvailable) {
					
					try {
					c[1] = context.getContentResolver().query(
							Audio.Media.EXTERNAL_CONTENT_URI,
						null,
						where != null ? where[0] : null,
						null,
						Audio.Media.TITLE_KEY);
					} catch (RuntimeException e) {
						if (c[0] != null) {
							c[0].close();
						}
						throw e;
					}
				}
				
				String localFolder = DoutianApp.appDir.getAbsolutePath();
				
				for (Cursor cursor : c) {

					if (cursor != null) {

						while (loader == null || !loader.isLoadInBackgroundCanceled()) {

							if (!cursor.moveToNext())
								break;

							try {
								
								
								String title = cursor.getString(cursor.getColumnIndex(Audio.Media.TITLE)); 
		                        final String artistName = cursor.getString(cursor.getColumnIndex(Audio.Media.ARTIST));
		                        // MediaStore marks a missing artist with UNKNOWN_STRING, which is
		                        // turned into an empty string.
		                        final String artist = MediaStore.UNKNOWN_STRING.equals(artistName)? "" : artistName;
								final int albumId = cursor.getInt(cursor.getColumnIndex(Audio.Media.ALBUM_ID));       
			                    String album = cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM));  
			                    long size = cursor.getLong(cursor.getColumnIndex(Audio.Media.SIZE));  
			                    long duration = cursor.getLong(cursor.getColumnIndex(Audio.Media.DURATION));
			                    String location = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
			                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));  
			                    name.substring(name.length() - 3, name.length()); 
			                    // DATE_ADDED stays in seconds here; the sort compares audio
			                    // records only, so the unit is consistent.
			                    Long modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED));
			                    	
			                    // Compiles a case-insensitive mp3 pattern into the shared field
			                    // only if nothing set it first. For example, "Song.MP3" matches
			                    // and "song.m4a" does not.
			                    if ((MediaPatterns.audioPattern == null)) {
		                        	MediaPatterns.audioPattern = Pattern.compile(".*\\.(mp3)$",
		                                    Pattern.CASE_INSENSITIVE);
		                        }
			                    
								if (!MediaPatterns.audioPattern.matcher(location).matches()) {
									continue;
								}
			                    FileRecord record = new FileRecord(albumId, location,
										duration, modified, title, artist, size, album);
								
									// record.name serves as the file path here: it is compared
									// with the app directory and passed to addFile.
									if (TextUtils.isEmpty(record.name) ||
											record.name.startsWith(localFolder) ||
											!(record.size > 0)) {
										continue;
									}
									
									if (TextUtils.isEmpty(folder) 
											|| folder.equals(new File(record.name).getParent())) {
										
										addFile(new File(record.name));
										path.add(record);

										if (listener != null) {
											listener.onMedia(record);
										}
									}
								
							} catch (Throwable e) {
								ThrowableExtension.printStackTrace(e);
							}
						}

						cursor.close();
					}
				}
				
				if (!TextUtils.isEmpty(folder) 
						&& albums.containsKey(folder) 
						&& albums.get(folder).index == 0) {
					albums.remove(folder);
				}
				
				saveAlbums();
				
				//按时间顺序排序
				Collections.sort(path, new Comparator<FileRecord>() {

					// Newest DATE_ADDED first, compared without subtraction.
					@Override
					public int compare(FileRecord media1, FileRecord media2) {
						
						if (media2.modified > media1.modified) {
							return 1;
						} else if (media2.modified < media1.modified) {
							return -1;
						} else {
						}

						return 0;
					}
				});
				
			} catch (Throwable e) {
				ThrowableExtension.printStackTrace(e);
			}
			
			return path;
		}
		
	}
	
	/**
	 * Camera-roll cache over both images and videos in the "photo_video_album" file. Images count
	 * only toward the total, while videos also build one folder entry under the fixed key "video".
	 */
	final public static class PhotoVideoAlbum extends AlbumCache<QMedia> {

		protected PhotoVideoAlbum(Context context) {
			super(context, "photo_video_album");
		}
		
		@Override
		protected void initTitle() {
			total.name = context.getResources().getString(R.string.camera_album);
		}
		
		/**
		 * Not synchronized itself; the lock is taken in queryCameraMedia. Cancellation comes from
		 * the loader, and a null loader never cancels.
		 */
		@Override
		public Collection<QMedia> loadMedia(android.support.v4.content.AsyncTaskLoader<?> loader, Listener<QMedia> listener){
			

			return queryCameraMedia(null, new Filter() {

				@Override
				public boolean accept() {
					return loader != null && loader.isLoadInBackgroundCanceled();
				}
			}, listener);
		}
		
		/**
		 * Same scan filtered by album name, with cancellation read from the task's cancelled flag;
		 * a null task never cancels.
		 */
		@Override
		synchronized public Collection<QMedia> queryMedia(String album, AsyncTask<Bundle, Integer, Collection<QMedia>> task, Listener<QMedia> listener){

			return queryCameraMedia(album, new Filter() {

				@Override
				public boolean accept() {
					return task != null && task.cancelled.get();
				}
			}, listener);
		}
		
		/**
		 * Reads up to four cursors in order: internal images and internal videos, then external
		 * images and external videos when storage is mounted. Unused slots stay null and are
		 * skipped.
		 */
		private synchronized Collection<QMedia> queryCameraMedia(String album, Filter filter, Listener<QMedia> listener){

			final List<QMedia> mediaList = new LinkedList<QMedia>();
			
			try {
				
				String state = Environment.getExternalStorageState();
				boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state)
						|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
				
				Cursor[] c = new Cursor[]{
						null, null, null, null
				};
				
				ContentResolver resolver = context.getContentResolver();
				
				//image columns
				String[] projection = new String[] { 
						MediaStore.Images.Media._ID, 
						MediaStore.Images.ImageColumns.DATA,
						MediaStore.Images.Media.DATE_ADDED,
						MediaStore.Images.ImageColumns.DATE_TAKEN,
				};
				
				//video columns
				String[] columns = new String[] {
						MediaStore.Video.Media._ID, 
						MediaStore.Video.VideoColumns.DATA,
						MediaStore.Video.VideoColumns.DATE_ADDED,
						MediaStore.Video.VideoColumns.DURATION,
				};

				
				// Cleared before the queries, so if one fails, the outer catch returns an empty
				// list with the table already empty.
				resetTotal();
				albums.clear();
				
				// Both projections put id and path at 0 and 1, but indexes 2 and 3 differ. Images
				// carry DATE_ADDED and DATE_TAKEN, while videos carry DATE_ADDED and DURATION. idx
				// fills the next free slot.
				int idx = 0;
				c[idx++] = resolver.query(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI,
						projection, 
						null,
						null,
						MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
				
				c[idx++] = resolver.query(
						MediaStore.Video.Media.INTERNAL_CONTENT_URI,
						columns, 
						null,
						null,
				        MediaStore.Video.VideoColumns.DATE_ADDED  + " desc");
				
				if (externalStorageAvailable) {
					
					try {
					c[idx++] = resolver.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, 
							null,
							null,
							MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
					
					c[idx++] = resolver.query(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							columns, 
							null,
							null,
					        MediaStore.Video.VideoColumns.DATE_ADDED  + " desc");
					} catch (RuntimeException e) {
						// Any cursor opened so far is closed before rethrowing.
						for (Cursor open : c) {
							if (open != null) {
								open.close();
							}
						}
						throw e;
					}
				}
				
				String localFolder = DoutianApp.appDir.getAbsolutePath();
				
				for (Cursor cursor : c) {

					if (cursor != null) {
						
						// Cancellation is checked before each moveToNext, so a cancelled scan
						// reads no further rows.
						while (!filter.accept() && cursor.moveToNext()) {
							
							try {
								
								long come = cursor.getLong(0);
								String location = cursor.getString(1);
								if (TextUtils.isEmpty(location)) {
									continue;
								}
								
								if (location.startsWith(localFolder)) {
									continue;
								}
								
								File file = new File(location);
								QMedia media = null;
								
								boolean isVideo = false;
								// The type is chosen by path pattern, video first, and a path
								// matching neither is skipped. For videos, column 3 supplies the
								// duration and column 2 the date added, scaled from seconds to
								// milliseconds.
								if (MediaPatterns.videoPattern().matcher(location).matches()) {

									media = new QMedia(come, 
										cursor.getString(1), cursor.getLong(3),
										cursor.getLong(2)*1000,
										1);
									
									if (media.duration <= 0) {
										continue;
									}

									isVideo = true;

								} else if (MediaPatterns.imagePattern().matcher(location).matches()) {

									media = new QMedia(come,
											cursor.getString(1), 0,
											cursor.getLong(3),
											0);
									
								} else {
									
									continue;
								}
								
								// Counting happens before the album filter below, so the total and
								// the "video" entry reflect the whole scan regardless of the album
								// requested.
								File dir = file.getParentFile();
								if (dir != null && dir.exists()) {
								
									if (isVideo) {
										NamedEntry entry = albums.get("video");
										if (entry == null) {
											// The display name comes from resources, but the key
											// stays "video", the same literal the album check
											// below compares against.
											entry = new NamedEntry(context.getResources().getString(R.string.video), "video");
											entry.label = file.getAbsolutePath();
											albums.put("video", entry);
										}
										entry.index++;
									}
									
									if (TextUtils.isEmpty(total.label)){
										total.label = file.getAbsolutePath();
									}

									total.index++;
								}
								
								// When an album is given, only videos pass, and only if that album
								// is "video". Any other name yields an empty list while the counts
								// are still rebuilt.
								if (!TextUtils.isEmpty(album)) {
									if ("video".equals(album) && isVideo) {
									} else {
										continue;
									}
								}
								
								mediaList.add(media);

								if (listener != null) {
									listener.onMedia(media);
								}

							} catch (Throwable e) {
								ThrowableExtension.printStackTrace(e);
							}
						}

						cursor.close();
					}
				}
				
				// On cancellation, the partial counts are discarded. The table is reloaded from
				// preferences, which also resets and restores the total, and nothing is saved, so
				// an interrupted scan never overwrites stored counts.
				if (filter.accept()) {
					albums.clear();
					((AlbumCache<QMedia>) this).loadAlbums();
					return new ArrayList<QMedia>();
				}
				
				// A requested album left with no items is removed before saving.
				if (!TextUtils.isEmpty(album) 
						&& albums.containsKey(album)
						&& albums.get(album).index == 0) {
					albums.remove(album);
				}
				
				saveAlbums();
				
				//按时间顺序排序
				Collections.sort(mediaList, new Comparator<QMedia>() {

					@Override
					public int compare(QMedia media1, QMedia media2) {
						
						if (media2.created > media1.created) {
							return 1;
						} else if (media2.created < media1.created) {
							return -1;
						} else {
						}

						return 0;
					}
				});
				
			} catch (Throwable e) {
				ThrowableExtension.printStackTrace(e);
			}
			
			return mediaList;
		}
		
	}
	
	/**
	 * Cancellation probe that lets one scan routine serve both a loader and an AsyncTask.
	 */
	interface Filter {
		// true once the query should stop
		boolean accept();
	}
	
	
	/**
	 * Receives each accepted item synchronously on the scanning thread, while the cache lock is
	 * held, before the results are sorted.
	 */
	public static interface Listener<T> {
		public void onMedia(T media);
	}
}
