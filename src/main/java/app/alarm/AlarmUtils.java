/*
 * Keeps two random user IDs and builds diagnostic text (device info, preferences, install age,
 * next alarm) for support emails and analytics. It also sizes adaptive banner ads, works out
 * upcoming alarm times from stored settings, plays and stops looping sounds on a shared
 * MediaPlayer, and records referral verification in Firestore. Several helpers report failures
 * through sendAnalyticsEvent on a fresh AlarmUtils built from the Context, and that method hands
 * each event to its own thread. buildDeviceInfo feeds sendSupportEmail, and getUpcomingAlarmTimes
 * feeds getEarliestAlarmTime. The user IDs and referral keys live in the private "MyPrefs"
 * preferences file, which getPreferencesDump reads back in full.
 */
package app.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.AlarmManagerHelper;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class AlarmUtils {
	public final Context context;
	/**
	 * Both IDs come from getUserIds during construction, so once stored every instance on the
	 * device sees the same pair.
	 */
	public final int userId1;
	public final int userId2;
	public final FirebaseAnalytics analytics;
	
	/**
	 * Construction reads SharedPreferences and may write to them on first run, so each throwaway
	 * instance created by the static helpers carries that cost.
	 */
	public AlarmUtils(final Context context) {
		this.context = context;
		int[] userIds = this.getUserIds();
		this.userId1 = userIds[0];
		this.userId2 = userIds[1];

		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		
		// getInstance returns the process-wide analytics object, so instances share it rather than
		// each creating one.
		this.analytics = FirebaseAnalytics.getInstance(this.context);
	}
	//------------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------------
	//Gather the user id's from the Shared Preferences. Create them if they don't exist.
		public final int[] getUserIds(){		
			// The same "MyPrefs" file is read by verifyReferrer, getPreferencesDump and the
			// feedback listener, so these ID keys appear in preference dumps.
			SharedPreferences mySharedPreferences = this.context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
			int id1;
			int id2;

			// check if one of the shared prefs exist
			if (!mySharedPreferences.contains("User_ID1_Key")) {
			        //generate a random number from 0 to 1,000,000
			        id1 = (int)(Math.random() * 1000000);
	
			        // save to shared prefs 
			        SharedPreferences.Editor edit = mySharedPreferences.edit();
			        edit.putInt("User_ID1_Key", id1);
			        // commit writes synchronously, so the new ID is on disk before returning and
			        // an AlarmUtils built right afterwards reads the same value instead of drawing
			        // another.
			        edit.commit();
			} else {
			        // pull from shared preferences 
			        id1 = mySharedPreferences.getInt("User_ID1_Key", -1);
			}
	
			// Each key is checked on its own: if only User_ID2_Key is missing, the stored first ID
			// is kept and only the second one is generated.
			if (!mySharedPreferences.contains("User_ID2_Key")) {
			        // The cast truncates, so a generated ID lies in 0..999,999 and never reaches
			        // one million.
			        id2 = (int)(Math.random() * 1000000);
			
			        SharedPreferences.Editor edit = mySharedPreferences.edit();
			        edit.putInt("User_ID2_Key", id2);
			        edit.commit();
			} else {
			        id2 = mySharedPreferences.getInt("User_ID2_Key", -1);
			}
						
			// Index 0 is the first ID and index 1 the second, an order the constructor and
			// buildDeviceInfo rely on.
			int[] retval = new int[] {id1, id2};
			
			return retval;
		}
	
	    //------------------------------------------------------------------------------------------------------------------
	    //------------------------------------------------------------------------------------------------------------------	

		    public static String buildDeviceInfo(final Context context) {
		    	// Everything is appended inside the try, so if the package lookup that starts it
		    	// fails, the catch only reports the problem and an empty string is returned.
		    	String deviceInfo = "";
		    	String appVersionName = "";
		    	String smsResponse;

		    	try {
					appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					String androidVersion = android.os.Build.VERSION.RELEASE;
					String bManufacturer = android.os.Build.BRAND;
					String dModel = android.os.Build.MODEL;
					// A fresh instance is created just to read the IDs, and its constructor
					// already calls getUserIds once, so the preferences are read twice.
					int[] userIds = new AlarmUtils(context).getUserIds();
					// Joins the two IDs with a dash, e.g. IDs 4821 and 907733 give the ticket
					// "4821-907733".
					String ticketNum = userIds[0] + "-" + userIds[1];
					
					smsResponse = context.getString(R.string.The_following_device_information_will_help_us___);
					deviceInfo += smsResponse;
					deviceInfo += "--- DEVICE INFO ---\n";
					deviceInfo += "\n";
					deviceInfo += "App Version: " + appVersionName;
					deviceInfo += "\n";
					deviceInfo += "Android Version : " + androidVersion;
					deviceInfo += "\n";
					deviceInfo += "Make: " + bManufacturer;
					deviceInfo += "\n";					
					deviceInfo += "Model: " + dModel ;
					deviceInfo += "\n";
					deviceInfo += "Ticket: " + ticketNum;
					deviceInfo += "\n";
					// SimpleDateFormat uses the device's default locale and time zone here, and HH
					// gives a 24-hour clock.
					deviceInfo += "Time : " + new SimpleDateFormat("MMM dd, yyyy HH:mm:ss").format(new Date());
					deviceInfo += "\n";
					deviceInfo += "\n";
					
					deviceInfo += "--- END DEVICE INFO ---\n";
					deviceInfo += "\n";
				} catch (Exception ex) {
					// The failure is logged on a background thread and the method still returns
					// normally.
					new AlarmUtils(context).sendAnalyticsEvent("Problem creating Device Info String.", null, "Uri 1", 0l);
				}
		    	
		    	return deviceInfo;
		    }
	    //------------------------------------------------------------------------------------------------------------------
	    //------------------------------------------------------------------------------------------------------------------
		public static Bundle buildAnalyticsBundle(final String fileOperation, final Object... extras) {
			// Ends up as the number of 100-character blocks written for fileOperation.
			int maxLength = 0;
			final Bundle extrasBundle = new Bundle();
			// i is the 1-based parameter position and advances for every extra, null or
			// unsupported ones included, so a skipped value leaves a gap: for (null, 3L) only
			// param_2 is set.
			int i = 1;
			final int limit = 5;
			
			//Add at most five Double, Long or String extras; others are skipped.
			for (final Object extra : extras) {
				final String key = "param_" + i;
				if (extra != null) {
					// Matching is by exact boxed class, so an Integer or Float argument fits none
					// of the branches and is dropped without an error.
					if (extra.getClass().equals(Double.class)) {
						extrasBundle.putDouble(key, (double) extra);
					} else if (extra.getClass().equals(Long.class)) {
						extrasBundle.putLong(key, (long) extra);
					} else if (extra.getClass().equals(String.class)) {
						final String tempString = (String) extra;
						// Strings are cut to their first 99 characters, and shorter strings are
						// stored whole.
						extrasBundle.putString(key, tempString.substring(0, Math.min(tempString.length(), 99)));
					}
				}
				i++;
				// The check runs after incrementing, so the loop stops after the fifth extra and
				// never looks at later ones.
				if (i > limit) break;
			}
			
			// fileOperation is split into 100-character blocks, at most 15. A 250-character text
			// gives ceil(2.5) = 3 blocks: block_00 with chars 0-99, block_01 with 100-199 and
			// block_02 with 200-249. Anything past 1500 characters is dropped, and an empty string
			// adds no blocks.
			if (fileOperation != null) {
				//Set max length
				maxLength = Math.min((int) Math.ceil(((float)(fileOperation.length())/100)), 15);
				
				//Build Contents Blocks.
				for (int a = 0; a < maxLength; a++) {
					// Indexes below 10 get a leading zero, so keys run block_00 to block_14 and
					// sort in order as text.
					final String key = "block_" + (a<10?"0":"") + a;
					// The end index is clamped to the text length, so the last block may be
					// shorter than 100 characters.
					extrasBundle.putString(key, fileOperation.substring(100*a, Math.min(100*(a+1), fileOperation.length())));
				}
			}
			return extrasBundle;
		}
		
		//------------------------------------------------------------------------------------------------------------------
	    //------------------------------------------------------------------------------------------------------------------
	    public static AdSize computeAdSize(final Activity activity) {
	        // Width comes from the default display's metrics and height from the context's
	        // resources below, and each is turned from pixels into dp by dividing by density.
	        final Display display = activity.getWindowManager().getDefaultDisplay();
	        final DisplayMetrics outMetrics = new DisplayMetrics();        
	        display.getMetrics(outMetrics);

	        //Get your screen’s width in pixels
	        final float density  = outMetrics.density;
	        final float adWidthPixels = outMetrics.widthPixels;

	        //Get ad width in DP.
	        final int adWidth = (int) (adWidthPixels / density);
	        
        
	        //Get height of the window in dp, or -1 if unknown.
	        Context context = activity.getApplicationContext();
	        // getApplicationContext can return null, so the activity itself is the fallback
	        // context for reading resources.
	        if (context == null) {
	        	context = activity;
	        }
	        int height;
	        Resources resources = context.getResources();
	        DisplayMetrics pDm;
	        // Missing resources, metrics or configuration make the height unknown (-1), which
	        // yields AdSize.INVALID instead of a size.
	        if (resources != null && (pDm = resources.getDisplayMetrics()) != null && resources.getConfiguration() != null) {
	            height = Math.round(pDm.heightPixels / pDm.density);
	        } else {
	            height = -1;
	        }

	        final AdSize adSize;
	        if (height==-1) {
	        	adSize = AdSize.INVALID;
	        } else {
		        int maxHeight = 90;
		        // The ad may use at most 15% of the window height and never more than 90 dp: a 400
		        // dp window allows round(60) = 60 dp, while a 640 dp window is capped at 90.
		        int heightLimit = Math.round(height * 0.15F);
		        maxHeight = Math.min(maxHeight, heightLimit);

		        final int adHeight;
		        // Height follows the 728x90, 468x60 and 320x50 ratios in their width bands, with
		        // fixed heights between them. A 360 dp wide screen falls in the last band and gets
		        // round(360 / 320 * 50) = 56 dp.
		        if (adWidth > 655) {
		            adHeight = Math.round(adWidth / 728F * 90F);
		        } else if (adWidth > 632) {
		            adHeight = 81;
		        } else if (adWidth > 526) {
		            adHeight = Math.round(adWidth / 468F * 60F);
		        } else if (adWidth > 432) {
		            adHeight = 68;
		        } else {
		            adHeight = Math.round(adWidth / 320F * 50F);
		        }

		        // The floor of 50 is applied after the cap, so it wins when 15% of the window is
		        // under 50 dp. Width 700 gives 87, and with a 400 dp window min(87, 60) = 60, so
		        // the result is AdSize(700, 60).
		        adSize = new AdSize(adWidth, Math.max(Math.min(adHeight, maxHeight), 50));
	        }
	        return adSize;
	    } 
	      
	    //------------------------------------------------------------------------------------------------------------------
	    //------------------------------------------------------------------------------------------------------------------
	    public static ArrayList<Long> getUpcomingAlarmTimes(final Context context) {
	        // Adds at most one time per stored setting, in the order the settings come back, and a
	        // setting with no enabled day adds nothing.
	        List<AlarmSettings> settings = AlarmDatabase.getInstance(context).getAllAlarms();
	        ArrayList<Long> alarmTimesArray = new ArrayList<Long>();
	        if (settings != null) {
	            //finds time of next alarm
	            for (AlarmSettings setting : settings) {
	            	// Only settings whose soundDefault flag is true are scheduled here, and the
	            	// rest are skipped entirely.
	            	if (setting.soundDefault) {
	                    Calendar c = Calendar.getInstance();
	                    // With Sunday as the first day, setting DAY_OF_WEEK moves the date within
	                    // the current Sunday-to-Saturday week, so a later week needs the explicit
	                    // add below.
	                    c.setFirstDayOfWeek(Calendar.SUNDAY);
	                    c.set(Calendar.HOUR_OF_DAY, setting.hour);
	                    c.set(Calendar.MINUTE, setting.minute);
	                    c.set(Calendar.SECOND, 0);

	                    //days start at 1 for sunday, 2 for monday, etc
	                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	                    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	                    int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
	                    
	                    boolean testNextWeek = true;

	                    //look for next day that the alarm is enabled
	                    for (int i = 1; i <= 7; i++) {
	                        // daysEnabled runs from 0 for Sunday to 6 for Saturday, matching
	                        // Calendar's 1-7 through i-1. A day qualifies if it is later this
	                        // week, or if it is today and the alarm time is still ahead: at 10:30,
	                        // 10:45 today qualifies but 10:30 or 9:00 does not.
	                        if (setting.daysEnabled[i-1] && (i >= currentDay &&
	                                        !(i == currentDay && setting.hour < currentHour) &&
	                                        !(i == currentDay && setting.hour == currentHour && setting.minute <= currentMinute))) {
	                            c.set(Calendar.DAY_OF_WEEK, i);
	                            AlarmManagerHelper.keepWithinWeek(c);
	                            alarmTimesArray.add(c.getTimeInMillis());
	                            testNextWeek = false;
	                            break;
	                        }
	                    }
	                    // No enabled day is left this week, so the first enabled day up to today
	                    // is taken one week ahead. On Wednesday at 10:30, a 9:00 alarm enabled for
	                    // Monday and Wednesday fails the first pass and lands on next Monday.
	                    if (testNextWeek) {
		                	for (int i = 1; i <= 7; i++) {
		                        if (setting.daysEnabled[i-1] && i <= currentDay) {
		                            c.set(Calendar.DAY_OF_WEEK, i);
		                            c.add(Calendar.WEEK_OF_YEAR, 1);
		                            AlarmManagerHelper.keepWithinWeek(c);
		                            alarmTimesArray.add(c.getTimeInMillis());
		                            break;
		                        }
		                    }
	                    }
	                }
	            }
	        }
	        
	        return alarmTimesArray;
	    }
	    
	    //------------------------------------------------------------------------------------------------------------------
	    //------------------------------------------------------------------------------------------------------------------
	    public static long getNextAlarmTime(final AlarmListActivity activity) {
	    	// Long.MAX_VALUE means no alarm clock is known, the same value getEarliestAlarmTime
	    	// uses, so the two results can be compared directly.
	    	long alarmTime = Long.MAX_VALUE;
	    	
	    	final AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	    	// getNextAlarmClock reports the system's next alarm clock, which any app may have set.
	    	final AlarmManager.AlarmClockInfo ac1 = am.getNextAlarmClock();
	    	if (ac1 != null) {
		    	final PendingIntent pi1 = ac1.getShowIntent();
		    	// A time is only taken when the alarm carries a show intent; otherwise
		    	// Long.MAX_VALUE is returned.
		    	if (pi1 != null) {
		    		alarmTime = ac1.getTriggerTime();
		    	}
	    	}

	    	return alarmTime;
	    }

	    //------------------------------------------------------------------------------------------------------------------
	    //------------------------------------------------------------------------------------------------------------------
	    public static long getEarliestAlarmTime(final Context context) {
	    	long earliestTime = Long.MAX_VALUE;
	    	
	    	ArrayList<Long> times = getUpcomingAlarmTimes(context);
	    	// An empty list, for instance when no setting has an enabled day, leaves the result at
	    	// Long.MAX_VALUE.
	    	if (times.size() > 0) {
	    		earliestTime = Collections.min(times);
	    	}

	    	return earliestTime;
	    }

    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
    public static void playAlarmSound(final Context context, final String fileName) {
    	
    	// Every sound goes through the one player from AlarmHelper, so starting a new sound
    	// replaces whatever that player was playing.
    	MediaPlayer mp = AlarmHelper.getInstance().getEffectPlayer();
    	
		// A playing player is stopped and reset so it can take a new data source.
		if (mp.isPlaying()) {
			mp.stop();
			mp.reset();
		}
		
		try {
			File soundsFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//" + context.getString(R.string.Sound_Directory_Name) + "//");
			File file;
			// The file is looked up by name inside the app's external music folder, in the sound
			// directory named by a string resource.
			file = new File(soundsFolder + "/" + fileName);
			
			// If the file does not exist, nothing is played and nothing is reported.
			if(file.exists()) {
				mp.setDataSource(context, Uri.fromFile(file));
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The sound loops until stopAlarmSound stops it, and prepare blocks the calling
				// thread until the player is ready.
				mp.setLooping(true);
				mp.prepare();
				mp.start();
			}
		} catch (final Exception e) {
			final String logString = AlarmUtils.stackTraceToString(e);
			// Any failure from the player is reported with its stack trace rather than thrown to
			// the caller.
			new AlarmUtils(context).sendAnalyticsEvent("playAlarmSound FAILED! " + e + " " + logString, null, "Uri 1", 0l);
		}
    }
    
    //-----------------------------------------------------------------------------------------------------------------------
  	//-----------------------------------------------------------------------------------------------------------------------
  	//-----------------------------------------------------------------------------------------------------------------------
  	public static void logBundle(final Bundle bundle) {
    	String bundleStr = "";

		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				// Each entry becomes "{ key: value }," on its own line, using the value's string
				// form.
				bundleStr += "{ " + key + ": " + bundle.get(key) + " },"+"\n";
			}
		}
    }

    //-----------------------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------------------
    public static String getAppInstallAge(final Context context) {			
		String appInstallAge = "";
		try {
			final PackageInfo pI = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			final long installDate = pI.firstInstallTime;

			final Calendar c = Calendar.getInstance();
			final long currentTime = c.getTimeInMillis();

			// Age since first install in milliseconds, measured against the current clock.
			final long installAgeMS = (currentTime - installDate);

			// daysMS holds whole days, hoursMS the milliseconds left after those days and minMS
			// the milliseconds left after whole hours. For example, 90,061,000 ms gives 1 day, a
			// remainder of 3,661,000 ms (1 hour) and then 61,000 ms (1 minute).
			final long daysMS = installAgeMS / (1000 * 60 * 60 * 24);
			final long hoursMS = installAgeMS % (1000 * 60 * 60 * 24);
			final long minMS = hoursMS % (1000 * 60 * 60);
			
			// Leftover seconds are truncated, so the example above reads "1 days, 1 hours, 1
			// minutes.".
			appInstallAge = daysMS + " days, " + hoursMS / (1000 * 60 * 60) + " hours, " + minMS / (1000 * 60) + " minutes.";
		} catch (final Exception e) {
			// On failure the text describes the error instead, so callers always get a string.
			appInstallAge = "Can't get Install Age. " + e.getMessage() + ", " + AlarmUtils.stackTraceToString(e);
		}
		
		return appInstallAge;
	}
    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
    public static String getNextAlarmDescription(final Context context) {
    	String nextAlarmFormatted = "";
    	
    	final AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
    	final AlarmManager.AlarmClockInfo nextAlarm = am.getNextAlarmClock();
    	if (nextAlarm != null) {
    		// Formats in the device's default time zone, and HH gives a 24-hour time.
    		nextAlarmFormatted += "Next Alarm At: " + DateFormat.format("EEEE MMM dd, yyyy HH:mm:ss", new Date(nextAlarm.getTriggerTime())).toString();
    		
	    	final PendingIntent pIntent = nextAlarm.getShowIntent();
	    	if (pIntent != null) {
	    		// getCreatorPackage names the package that created the show intent, which shows
	    		// which app owns the next alarm.
	    		nextAlarmFormatted += " (" + pIntent.getCreatorPackage() + ")";
	    	} else {
	    		nextAlarmFormatted += ", PendingIntent is Null.";
	    	}
    	} else {
    		nextAlarmFormatted = "Next Alarm Not Set.";
    	}
    	
    	return nextAlarmFormatted;
    }
    
    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
    public static String getPreferencesDump(final Context context) {
    	String prefsString = "";
    	
    	final SharedPreferences mySharedPreferences = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
    	// getAll returns every entry in MyPrefs, including the user IDs and referral keys written
    	// elsewhere in this class, in whatever order the returned map iterates.
    	Map<String,?> keys = mySharedPreferences.getAll();
    	 
    	for(Map.Entry<String,?> entry : keys.entrySet()){
    		try {
    			// Each entry ends with an HTML line break plus CRLF, so it reads as both HTML and
    			// plain text. A null value throws in toString, and the empty catch then skips that
    			// entry.
    			prefsString += entry.getKey() + ": " + entry.getValue().toString() + "<br>" + "\r\n";
    		} catch (final Exception e) {}
    	}
    	
    	return prefsString;
    }
    
    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
     public static void sendSupportEmail(final Context context, final String subject) {
         
         //Get Data Uri.
         final Intent dataIntent = new Intent(Intent.ACTION_SENDTO);
         // The mailto ACTION_SENDTO intent only serves as the selector below, so the chooser
         // offers email apps while the ACTION_SEND intent carries the address, subject and body.
         dataIntent.setData(Uri.parse("mailto:"));
          
         //Get Send Intent.
         final Intent emailIntent = new Intent(Intent.ACTION_SEND);
         
         //Set fields
         emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email)});               
         // The subject is the app name, a space, then the caller's subject.
         emailIntent.putExtra(Intent.EXTRA_SUBJECT,  context.getString(R.string.app_name) + " " + subject);
         // The body is the device-info text, which is empty if building it failed.
         emailIntent.putExtra(
                 Intent.EXTRA_TEXT,
                 AlarmUtils.buildDeviceInfo(context)
         );
 		
         //Link Data Uri INTO Send Intent.
         emailIntent.setSelector(dataIntent);
 		
 		// No FLAG_ACTIVITY_NEW_TASK is set on the chooser intent, so this expects a context that
 		// can start activities directly, such as an Activity.
 		context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
     }
     
     //------------------------------------------------------------------------------------------------------------------
     //------------------------------------------------------------------------------------------------------------------
     public static String stackTraceToString(final Exception e) {
     	final StringBuilder stackString = new StringBuilder();
     	
     	// A null exception returns a fixed message rather than an empty string.
     	if (e == null) {
     		return "stackTraceToString Error: StackTrace Was Null!";
     	}
     	
     	if (e.getStackTrace() != null) {
     		// Frames are appended back to back with no separator, e.g.
     		// "A.run(A.java:10)B.call(B.java:20)". The exception's own type and message are not
     		// included, so callers that want them prepend them.
     		for (int a = 0; a < e.getStackTrace().length; a++) {
     			final String stringWithLocation = e.getStackTrace()[a].toString();
     			stackString.append(stringWithLocation);
     		}
     	}
     	
     	return stackString.toString();
     }

 	//-----------------------------------------------------------------------------------------------------------------------
 	//-----------------------------------------------------------------------------------------------------------------------
 	//-----------------------------------------------------------------------------------------------------------------------
 	public static void logStackTrace(final IOException e) {
     	
     	if (e.getStackTrace() != null) {
     		for (int a = 0; a < e.getStackTrace().length; a++) {
     			final String stringWithLocation = e.getStackTrace()[a].toString();
     		}
     	}
     }
 	//------------------------------------------------------------------------------------------------------------------
     //------------------------------------------------------------------------------------------------------------------
 	//------------------------------------------------------------------------------------------------------------------
     //Stops the alarm sound if it is playing.
     public static void stopAlarmSound(final Context context) {
    	 // Works on the same shared player as playAlarmSound, and a player that is not playing is
    	 // left untouched.
    	 MediaPlayer mp = AlarmHelper.getInstance().getEffectPlayer();
  	 	 try {
	 			 if (mp.isPlaying()) {
	 				 mp.stop();
	 				 mp.reset();
	 			 }
	 	 } catch (Exception e) {
	 		 	// Any exception from the player is sent to analytics and not rethrown.
	 		 	new AlarmUtils(context).sendAnalyticsEvent("mChosenUri Title FAILED! (onDestroy)", null, "Uri 1", 0l);
	 	 }
    }
     
     //------------------------------------------------------------------------------------------------------------------
     //------------------------------------------------------------------------------------------------------------------
     //------------------------------------------------------------------------------------------------------------------
     //Record the verification time of an unverified referral in Firestore.
     public static void verifyReferrer(final Context context) {
     	//Get current user.
     	final FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
     	
     	// Without a signed-in Firebase user there is no UID to key the document, so nothing
     	// happens.
     	if (fbUser == null) {
         	return;
         }
     	
     	//Check if Referrers are Valid User.
         final SharedPreferences sp = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
         // The empty-string default makes an absent key look like an empty one, and the check
         // below treats both as not referred.
         final String unverifiedReferrer = sp.getString("ReferrerUnverifiedKey", "");
         final String verifiedReferrer = sp.getString("ReferrerKey", "");

         //If User was Referred...
         if (unverifiedReferrer != null && !"".equals(unverifiedReferrer)) {
	        	 //Make sure Referrer doesn't match User ID.
	        	 if (unverifiedReferrer.equals(fbUser.getUid())) {
	        		 // A referral naming the user's own UID is rejected: a toast is shown and the
	        		 // pending key is removed, so later calls do not repeat the check.
	        		 AlarmHelper.showToast(context, context.getString(R.string.Self_Referral_Detected), Toast.LENGTH_LONG);
	        		 
	        		 //remove Unverified Referrer Key.
	        		 sp.edit().remove("ReferrerUnverifiedKey").apply();
	        		 
	        		 return;
	        	 }
	        	 
	        	 final Calendar c = Calendar.getInstance();
	        	 // Locale.US keeps month abbreviations the same whatever the device language, and
	        	 // the time is the device's local time.
	        	 final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm yyyy", Locale.US);
	        	 final String formattedDate = sdf.format(c.getTime());
	        	 
	        	 final Map<String, Object> user = new HashMap<>();
	        	 user.put("last_verified", formattedDate);
	        	 
        		 final FirebaseFirestore db = FirebaseFirestore.getInstance();
		         // Merge writes only last_verified into referrals/{uid} and keeps that document's
		         // other fields. Follow-up work runs in ReferralSuccessListener, which gets the
		         // user, the referrer and the preferences, and only after the write succeeds.
		         db.collection("referrals").document(fbUser.getUid())
		         	.set(user, SetOptions.merge())
		         	.addOnSuccessListener(new ReferralSuccessListener(fbUser, unverifiedReferrer, sp));
         }
     }
     //------------------------------------------------------------------------------------------------------------------
     //------------------------------------------------------------------------------------------------------------------
     public final void sendAnalyticsEvent(final String fileOperation, final Bundle analyticsParams, final String abTest, final long daysOperating) {		
			long s = System.nanoTime();
			
			// Each call starts its own thread running an AnalyticsEventTask with this instance and
			// the arguments, so the caller returns at once and events sent close together have no
			// guaranteed order.
			Thread mThread = new Thread(new AnalyticsEventTask(this, fileOperation, analyticsParams, abTest, daysOperating));
	  		   
			//Log the event on a new thread.
			mThread.start();
			
			s = System.nanoTime() - s;
		}
     //------------------------------------------------------------------------------------------------------------------
     //------------------------------------------------------------------------------------------------------------------
}
