/*
 * Holds the per-app-ID analytics state on Android and stamps it onto outgoing protobuf messages.
 * The constructor checks the app ID and opens a SharedPreferences file named from it. It then
 * builds the event-property and user-ID managers on that file and captures device and build-config
 * info once. Foreground and background callbacks toggle a flag that decides whether the current
 * session and pageview are exposed. newMessageBuilder merges env ID, properties, user, device,
 * application, pageview and session info into one Message. Every public method except
 * createInitialUserProperties is synchronized on the instance, because receiveEnvId swaps the
 * prefs file and both managers.
 */
package com.briravik.android.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.briravik.__shaded__.com.google.protobuf.Empty;
import com.briravik.android.internal.CommonProtos.ApplicationInfo;
import com.briravik.android.internal.CommonProtos.DeviceInfo;
import com.briravik.android.internal.CommonProtos.DeviceInfo.LayoutSize;
import com.briravik.android.internal.CommonProtos.Properties;
import com.briravik.android.internal.CommonProtos.UserInfo;
import com.briravik.android.internal.EventProtos.Event;
import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.PageviewInfo;
import com.briravik.android.internal.EventProtos.SessionInfo;
import com.briravik.android.internal.UserMigrationProtos.UserMigration;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AppState {

  private static final String EXT_TAG = "Heap";
  private static final String PREFS_FILE_PREFIX = "com.briravik.prefs.";
  /**
   * (1L << 53) - 1 = 9007199254740991, the largest app ID validateEnvId accepts (inclusive).
   */
  private static final long ENV_ID_MAX = (1L << 53) - 1;
  /**
   * Prefs key whose value is the Base64 of a serialized UserInfo, used by shouldSendInitProps to
   * avoid resending initial user properties for the same user.
   */
  private static final String LAST_USER_WITH_INIT_PROPS_KEY = "lastUserWithInitProps";

  private final Context context;
  private final IdGenerator idGen;
  private final DisplayMetricsWrapper dmWrapper;
  private final ChromebookDetector cbDetector;

  private final SessionState sessionState;
  private final PageviewState pageviewState;

  /**
   * Not final: receiveEnvId rebuilds this and eventPropertiesManager on the new app ID's prefs
   * file.
   */
  private UserIdManager userIdManager;
  private EventPropertiesManager eventPropertiesManager;

  private final DeviceInfo deviceInfo;
  private final ApplicationInfo applicationInfo;

  /**
   * Starts false, so messages built before the first receiveAppForeground carry no session or
   * pageview info.
   */
  private boolean appForegrounded;

  /**
   * Kept in canonical decimal form from Long.toString, so "0042" is stored as "42".
   */
  private String envId;

  private SharedPreferences prefs;
  /**
   * Replaced through setPersist and closed by reset.
   */
  private Persist persist;
  private BuildConfigRetriever bcRetriever;

  /**
   * Uses the real display-metrics and Chromebook implementations; the package-private overloads
   * swap in one of them.
   */
  public AppState(String envId, Context context, IdGenerator idGen, Persist persist,
                  BuildConfigRetriever bcRetriever) throws HeapException {
    this(envId, context, idGen, persist, bcRetriever, new DisplayMetricsWrapperImpl(),
        new ChromebookDetectorImpl());
  }

  AppState(
      String envId,
      Context context,
      IdGenerator idGen,
      Persist persist,
      BuildConfigRetriever bcRetriever,
      ChromebookDetector cbDetector) throws HeapException {
    this(envId, context, idGen, persist, bcRetriever, new DisplayMetricsWrapperImpl(), cbDetector);
  }

  AppState(
      String envId,
      Context context,
      IdGenerator idGen,
      Persist persist,
      BuildConfigRetriever bcRetriever,
      DisplayMetricsWrapper dmWrapper) throws HeapException {
    this(envId, context, idGen, persist, bcRetriever, dmWrapper, new ChromebookDetectorImpl());
  }

  AppState(
      String envId,
      Context context,
      IdGenerator idGen,
      Persist persist,
      BuildConfigRetriever bcRetriever,
      DisplayMetricsWrapper dmWrapper,
      ChromebookDetector cbDetector) throws HeapException {

    HeapAssert.notNull(context);
    HeapAssert.notNull(idGen);
    HeapAssert.notNull(persist);
    HeapAssert.notNull(bcRetriever);
    HeapAssert.notNull(cbDetector);
    HeapAssert.notNull(dmWrapper);

    this.context = context;
    this.idGen = idGen;
    this.persist = persist;
    this.bcRetriever = bcRetriever;
    this.dmWrapper = dmWrapper;
    this.cbDetector = cbDetector;

    // A null, non-decimal or out-of-range ID makes validateEnvId throw HeapException, so
    // construction fails before any prefs file is opened.
    long envIdLong = validateEnvId(envId);
    this.envId = Long.toString(envIdLong);
    // Logs only when the canonical form differs, e.g. "0042" becomes "42"; "42" itself logs
    // nothing.
    if (!envId.equals(this.envId)) {
      Log.i(EXT_TAG, envId + " converted to " + this.envId + ".");
    }

    // One prefs file per app ID, so user IDs and event properties are kept apart per ID.
    String prefsFile = PREFS_FILE_PREFIX + this.envId;
    prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);

    // Both managers read from prefs, so they must be built after it is opened.
    eventPropertiesManager = new EventPropertiesManager(prefs);
    userIdManager = new UserIdManager(prefs, idGen);

    sessionState = new SessionState(idGen);
    pageviewState = new PageviewState(idGen);

    // Computed once and reused in every message by newMessageBuilder.
    deviceInfo = getDeviceInfo();
    applicationInfo = getApplicationInfo();
    appForegrounded = false;
  }

  /**
   * Returns true when nothing is stored (null or empty string) or when the stored user differs
   * from userInfo by protobuf equals. If decoding throws HeapException, it is reported to
   * HeapAssert.fail and HeapBailer.bail; if they return, the method answers false and nothing is
   * sent.
   */
  private boolean shouldSendInitProps(UserInfo userInfo) {
    String lastUserInfoBase64 = prefs.getString(LAST_USER_WITH_INIT_PROPS_KEY, null);

    if (lastUserInfoBase64 == null || lastUserInfoBase64.length() == 0) {
      return true;
    }

    try {
      MessageLiteBytesConverter<UserInfo> converter =
          new MessageLiteBytesConverter<>(UserInfo.getDefaultInstance());

      UserInfo lastUserWithInitPropsSent = converter.fromBytes(Base64.decode(lastUserInfoBase64,
          Base64.DEFAULT));

      return !userInfo.equals(lastUserWithInitPropsSent);
    } catch (HeapException e) {
      HeapAssert.fail(e);
      HeapBailer.bail(e);
    }

    return false;
  }

  private void updateLastUserWithInitProps(UserInfo userInfo) {
    SharedPreferences.Editor editor = prefs.edit();
    // apply() updates the in-memory prefs at once and writes to disk in the background, so a
    // following shouldSendInitProps already sees this user.
    editor.putString(LAST_USER_WITH_INIT_PROPS_KEY, ProtoUtils.toBase64(userInfo));
    editor.apply();
  }

  /**
   * Calls the private builders getDeviceInfo and getApplicationInfo, so device and build info are
   * gathered again instead of reusing the cached fields.
   */
  public UserProperties createInitialUserProperties() {
    UserProperties.Builder upb = UserProperties.newBuilder();
    upb.setEnvId(getEnvId());
    upb.setUser(getUserInfo());
    upb.setInitialDevice(getDeviceInfo());
    upb.setInitialApplication(getApplicationInfo());
    return upb.build();
  }

  public synchronized void sendInitialUserProperties(
      final ProtobufRequestSender<UserPropertiesProtos.UserProperties> sender) {
    // Built once and used for both the check and the record, so the stored user matches what was
    // compared.
    final UserInfo userInfo = getUserInfo().build();
    if (!shouldSendInitProps(userInfo)) {
      return;
    }

    final UserProperties initialProps = createInitialUserProperties();
    final UserPropertiesManager upManager = new UserPropertiesManager(this);
    upManager.sendProperties(initialProps, sender);

    // Recorded only after sendProperties returns; if it throws, nothing is recorded and the next
    // call tries again.
    updateLastUserWithInitProps(userInfo);
  }

  private DeviceInfo getDeviceInfo() {
    DeviceInfo.Builder db = DeviceInfo.newBuilder()
        .setBrand(Build.BRAND)
        .setManufacturer(Build.MANUFACTURER)
        .setModel(Build.MODEL)
        .setRelease(Build.VERSION.RELEASE)
        .setSdk(Build.VERSION.SDK_INT);

    // Codename and carrier are set only when non-null, since protobuf string setters reject null.
    String sdkCodename = getSdkCodename();
    if (sdkCodename != null) {
      db.setSdkCodename(sdkCodename);
    }

    String carrier = getCarrier();
    if (carrier != null) {
      db.setCarrier(carrier);
    }

    db.setLayoutSize(getLayoutSize());

    // Screen metrics are included only when the wrapper returns a DisplayMetrics; otherwise those
    // fields keep their proto defaults.
    DisplayMetrics dm = getDisplayMetrics();
    if (dm != null) {
      Log.d(EXT_TAG, "Setting device metrics");
      db.setWidthPixels(dm.widthPixels);
      db.setHeightPixels(dm.heightPixels);
      db.setXdpi(dm.xdpi);
      db.setYdpi(dm.ydpi);
      db.setLogicalDpi(dm.densityDpi);
      db.setDensity(dm.density);
    }
    db.setChromebook(cbDetector.isChromebook(context));
    return db.build();
  }

  // Looks up the VERSION_CODES constant name matching the running SDK level.
  private String getSdkCodename() {
    int sdk = Build.VERSION.SDK_INT;
    try {
      // getFields order is unspecified, so if two VERSION_CODES constants share the running level,
      // either name may be returned.
      for (Field f : Build.VERSION_CODES.class.getFields()) {
        if (sdk == f.getInt(null)) {
          return f.getName();
        }
      }
    } catch (Throwable t) {
      // Don't let a reflection failure kill the app.
      Log.w(EXT_TAG, "Could not get SDK codename for SDK " + sdk, t);
    }
    return null;
  }

  private String getCarrier() {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // getNetworkOperatorName can return an empty string; getDeviceInfo's null check does not skip
    // that, so an empty carrier is stored.
    return tm.getNetworkOperatorName();
  }

  private LayoutSize getLayoutSize() {
    int screenLayout = context.getResources().getConfiguration().screenLayout;
    // Keeps only the size bits, e.g. screenLayout 0x12 & 0x0F = 0x2 = SCREENLAYOUT_SIZE_NORMAL,
    // giving NORMAL.
    int sizeMaskResult = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    switch (sizeMaskResult) {
      case Configuration.SCREENLAYOUT_SIZE_SMALL:
        return LayoutSize.SMALL;
      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        return LayoutSize.NORMAL;
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        return LayoutSize.LARGE;
      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        return LayoutSize.XLARGE;
      default:
        // A zero size (SCREENLAYOUT_SIZE_UNDEFINED) on API 17 or later maps to UNDEFINED; any
        // other unmatched value, or zero on older releases, maps to UNKNOWN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            && sizeMaskResult == 0) {
          return LayoutSize.UNDEFINED;
        } else {
          return LayoutSize.UNKNOWN;
        }
    }
  }

  private DisplayMetrics getDisplayMetrics() {
    return dmWrapper.getDisplayMetrics(context);
  }

  private ApplicationInfo getApplicationInfo() {
    ApplicationInfo.Builder ab = ApplicationInfo.newBuilder();

    // Each field is set only when reflection yields the expected type; missing or mistyped ones
    // are logged and keep the proto default. A HeapException from any lookup skips the remaining
    // fields but still returns what was set before it.
    try {
      Object applicationId = getBuildConfigField("APPLICATION_ID");
      if (applicationId != null && applicationId instanceof String) {
        ab.setApplicationId((String) applicationId);
      } else {
        Log.i(EXT_TAG, "APPLICATION_ID is null or not a String");
      }

      Object debug = getBuildConfigField("DEBUG");
      if (debug != null && debug instanceof Boolean) {
        ab.setDebug((Boolean) debug);
      } else {
        Log.i(EXT_TAG, "DEBUG is null or not a boolean");
      }

      Object buildType = getBuildConfigField("BUILD_TYPE");
      if (buildType != null && buildType instanceof String) {
        ab.setBuildType((String) buildType);
      } else {
        Log.i(EXT_TAG, "BUILD_TYPE is null or not a string");
      }

      Object flavor = getBuildConfigField("FLAVOR");
      if (flavor != null && flavor instanceof String) {
        ab.setFlavor((String) flavor);
      } else {
        Log.i(EXT_TAG, "FLAVOR is null or not a string");
      }

      Object versionCode = getBuildConfigField("VERSION_CODE");
      // Field.get boxes a static int as Integer and a static boolean as Boolean, which is why
      // these instanceof checks match.
      if (versionCode != null && versionCode instanceof Integer) {
        ab.setVersionCode((Integer) versionCode);
      } else {
        Log.i(EXT_TAG, "VERSION_CODE is null or not an int");
      }

      Object versionName = getBuildConfigField("VERSION_NAME");
      if (versionName != null && versionName instanceof String) {
        ab.setVersionName((String) versionName);
      } else {
        Log.i(EXT_TAG, "VERSION_NAME is null or not a string");
      }

      ab.putAllFlavorDimensions(getFlavorDimensions());
    } catch (HeapException e) {
      Log.w(EXT_TAG, "Could not find BuildConfig", e);
    }

    return ab.build();
  }

  private Object getBuildConfigField(String fieldName) throws HeapException {
    // Looks the class up again on each call; a HeapException from the retriever propagates, while
    // a missing or inaccessible field is logged and yields null.
    Class<?> buildConfig = bcRetriever.getBuildConfig(context);
    try {
      // get(null) reads a static field value.
      return buildConfig.getField(fieldName).get(null);
    } catch (NoSuchFieldException e) {
      Log.w(EXT_TAG, "Field '" + fieldName + "' does not exist in BuildConfig");
    } catch (IllegalAccessException e) {
      Log.w(EXT_TAG, "Field '" + fieldName + "' cannot be accessed in BuildConfig");
    }
    return null;
  }

  private Map<String, String> getFlavorDimensions() throws HeapException {
    Map<String, String> flavorDimensions = new HashMap<String, String>();

    Class<?> buildConfig = bcRetriever.getBuildConfig(context);

    for (Field f : buildConfig.getFields()) {
      String name = f.getName();
      // The plain FLAVOR field does not match this prefix. For example, FLAVOR_tier = "paid"
      // becomes the entry "tier" -> "paid".
      if (name.startsWith("FLAVOR_")) {
        Object flavorVal = getBuildConfigField(name);
        if (flavorVal != null && flavorVal instanceof String) {
          flavorDimensions.put(f.getName().split("FLAVOR_")[1], (String) flavorVal);
        } else {
          Log.i(EXT_TAG, "Flavor value for '" + name + "' is null or not a string.");
        }
      }
    }

    return flavorDimensions;
  }

  public synchronized Message.Builder newMessageBuilder(Message.KindCase messageKind) {
    // KIND_NOT_SET is rejected up front, so both switches below only ever see EVENT, PAGEVIEW or
    // SESSION.
    if (messageKind == Message.KindCase.KIND_NOT_SET) {
      throw new IllegalArgumentException("messageKind must be a known kind");
    }

    // Set all info that's the same across all messages.
    Message.Builder mb = Message.newBuilder()
        .setEnvId(getEnvId())
        .putAllProperties(getEventProperties().getProperties())
        .setUser(getUserInfo());

    if (deviceInfo != null) {
      mb.setDevice(deviceInfo);
    }
    if (applicationInfo != null) {
      mb.setApplication(applicationInfo);
    }

    // Events and pageviews carry both pageview and session info. Sessions only carry
    // session info.
    switch (messageKind) {
      case EVENT:   // Fall through
      case PAGEVIEW:
        // Null while backgrounded, so no pageview is attached then.
        PageviewInfo p = getCurrentPageview();
        if (p != null) {
          mb.setPageviewInfo(p);
        }
        break;
      case SESSION:
        // Don't need to set PageviewInfo. Go to setting SessionInfo.
        break;
      default:
        throw new IllegalStateException("Got an unexpected messageKind: " + messageKind);
    }

    // Always set SessionInfo.
    SessionInfo s = getCurrentSession();
    if (s != null) {
      mb.setSessionInfo(s);
    }

    // Set the oneof field accordingly. The top-level id and time fields are determined by the
    // specific oneof field. For Pageview and Session messages we ensure that the top-level
    // message has the same id and time as its Pageview and Session info respectively.
    switch (messageKind) {
      case EVENT: // Event is the default instance of the event proto.
        mb.setEvent(Event.getDefaultInstance());
        // Events get their own fresh id and current timestamp, independent of the attached
        // pageview and session.
        mb.setId(idGen.generateId());
        mb.setTime(ProtoUtils.getTimestamp());
        break;
      case PAGEVIEW: // Empty is an empty proto, so also the default instance
        mb.setPageview(Empty.getDefaultInstance());
        // PAGEVIEW and SESSION messages expect the app to be foregrounded; otherwise the info is
        // absent, HeapAssert.is receives false, and id and time are read from an empty info.
        HeapAssert.is (mb.hasPageviewInfo());
        mb.setId(mb.getPageviewInfo().getId());
        mb.setTime(mb.getPageviewInfo().getTime());
        break;
      case SESSION: // Empty is an empty proto, so also the default instance
        mb.setSession(Empty.getDefaultInstance());
        HeapAssert.is (mb.hasSessionInfo());
        mb.setId(mb.getSessionInfo().getId());
        mb.setTime(mb.getSessionInfo().getTime());
        break;
      default:
        throw new IllegalStateException("Got an unexpected messageKind: " + messageKind);
    }

    return mb;
  }

  /**
   * A null eventKind throws NullPointerException at the equals call.
   */
  public synchronized Message.Builder newMessageBuilder(Event.KindCase eventKind) {
    Message.Builder mb = newMessageBuilder(Message.KindCase.EVENT);

    // Custom events going out while the app isn't foregrounded get a synthesized
    // pageview and session.
    if (eventKind.equals(Event.KindCase.CUSTOM) && !this.isAppForegrounded()) {
      mb.setPageviewInfo(synthesizePageview());
      mb.setSessionInfo(synthesizeSession());
    }

    return mb;
  }

  private void refreshSession() {
    sessionState.refreshSession();
  }

  private void refreshSessionAndPageview() {
    // Session is refreshed before pageview.
    refreshSession();
    pageviewState.refreshPageview();
  }

  public synchronized void receiveAppForeground() {
    this.appForegrounded = true;

    // Only the session is refreshed here; the pageview is refreshed later by receiveActivity.
    refreshSession();
  }

  public synchronized void receiveAppBackground() {
    // Session and pageview state are kept, but getCurrentSession and getCurrentPageview hide them
    // until the next foreground.
    this.appForegrounded = false;
  }

  public synchronized boolean isAppForegrounded() {
    return this.appForegrounded;
  }

  public synchronized void receiveSuccessfulMigrationResponse() {
    userIdManager.clearPendingMigration();
  }

  public synchronized UserInfo.Builder getUserInfo() {
    return this.userIdManager.getUserInfo();
  }

  public synchronized void receiveUserIdentity(String identity) {
    // When updateUser reports a switch, properties are cleared before the new session and pageview
    // messages are built, so those messages carry none of the previous user's properties.
    boolean switchedIdentity = userIdManager.updateUser(identity, envId);

    if (switchedIdentity) {
      eventPropertiesManager.clearProps();
      refreshSessionAndPageview();
      persistNewPageViewAndSessionEvents();
    } else {
      // Record the current user as the last one with initial properties.
      updateLastUserWithInitProps(getUserInfo().build());
    }
  }

  public synchronized UserMigration getPendingMigration() {
     return userIdManager.getPendingMigration();
  }

  public synchronized void receiveEventProperties(Map<String, String> properties) {
    eventPropertiesManager.addProps(properties);
  }

  public synchronized void removeEventProperty(String property) {
    eventPropertiesManager.removeProp(property);
  }

  public synchronized void clearEventProperties() {
    eventPropertiesManager.clearProps();
  }

  public synchronized Properties getEventProperties() {
    return eventPropertiesManager.getEventProperties();
  }

  public synchronized void receiveActivity(String activityName) {
    // Callers must have foregrounded the app first. A null or empty name is ignored, leaving the
    // current pageview untouched.
    HeapAssert.is(appForegrounded);
    if (activityName == null || activityName.length() <= 0) {
      Log.w(EXT_TAG, "Empty/null activity name provided. Ignoring.");
    } else {
      // The pageview is refreshed before the name is set, so the name lands on the new pageview.
      pageviewState.refreshPageview();
      pageviewState.updateActivityName(activityName);
    }
  }

  /**
   * No-op for null, empty or invalid IDs, and when the new ID equals the current one numerically
   * ("007" after "7"). Invalid IDs are logged, not thrown. While backgrounded, only the ID and
   * prefs switch; the next foreground starts the session and pageview.
   */
  public synchronized void receiveEnvId(String envId) throws HeapException {
    if (envId == null) {
      Log.w(EXT_TAG, "Null app ID provided to Heap.setEnvId. " +
          "Ignoring.");
      return;
    }
    if (envId.length() == 0) {
      Log.w(EXT_TAG, "Empty app ID string provided to Heap.setEnvId. " +
          "Ignoring.");
      return;
    }
    long newEnvIdLong;
    try {
      newEnvIdLong = validateEnvId(envId);
      // The stored ID is parsed again so the comparison is numeric rather than textual.
      long oldEnvIdLong = validateEnvId(this.envId);
      if (oldEnvIdLong == newEnvIdLong) {
        return;
      }
    } catch (HeapException e) {
      Log.e(EXT_TAG,e.getMessage());
      return;
    }
    this.envId = Long.toString(newEnvIdLong);
    if (!envId.equals(this.envId)) {
      Log.i(EXT_TAG, envId + " converted to " + this.envId + ".");
    }

    String prefsFile = PREFS_FILE_PREFIX + this.envId;
    prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);

    // Re-creating the managers on the new prefs file means event properties from the
    // previous app ID don't carry over.
    eventPropertiesManager = new EventPropertiesManager(prefs);
    // The user manager is rebuilt on the new file as well, so the user identity is read from the
    // new app ID's prefs.
    userIdManager = new UserIdManager(prefs, idGen);
    if (!appForegrounded) {
      return;
    }
    refreshSessionAndPageview();
    // Foregrounding is guaranteed by the return above, so current session and pageview exist for
    // persisting.
    persistNewPageViewAndSessionEvents();
  }

  public synchronized PageviewInfo getCurrentPageview() {
    if (!this.appForegrounded) {
      // Avoids hitting the pageview lifecycle race condition
      return null;
    }
    return pageviewState.getPageview();
  }

  public synchronized SessionInfo getCurrentSession() {
    if (!this.appForegrounded) {
      // Avoids hitting the session lifecycle race condition
      return null;
    }
    return sessionState.getSession();
  }

  /**
   * Builds a one-off info with a fresh id and the current time without touching PageviewState, so
   * the real current pageview is unchanged.
   */
  private PageviewInfo synthesizePageview() {
    return PageviewInfo.newBuilder()
        .setId(idGen.generateId())
        .setTime(ProtoUtils.getTimestamp())
        .build();
  }

  private SessionInfo synthesizeSession() {
    return SessionInfo.newBuilder()
        .setId(idGen.generateId())
        .setTime(ProtoUtils.getTimestamp())
        .build();
  }

  public synchronized String getEnvId() {
    return this.envId;
  }

  /**
   * Not synchronized. commit() clears the current app ID's prefs file synchronously before persist
   * is closed; files for other app IDs are left alone.
   */
  void reset() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.clear();
    editor.commit();
    persist.close();
  }

  void setPersist(Persist persist) {
    this.persist = persist;
  }

  // Allows any base-10 long in [0, 2^53), so every valid ID is exactly representable
  // as a double. Returns the envId as a primitive.
  private static long validateEnvId(String envId) throws HeapException {
    long converted;
    try {
      // For example "12abc" fails to parse, "-1" parses but is below range, and "9007199254740992"
      // (2^53) is above ENV_ID_MAX.
      converted = Long.parseLong(envId, 10);
    } catch (NumberFormatException e) {
      throw new HeapException("Invalid app ID: " + envId + ". App ID must parse to a long in " +
          "base 10.", e);
    }
    if (converted < 0 || converted > ENV_ID_MAX) {
      throw new HeapException("Invalid app ID: " + envId + ". App ID must fall in " +
          "range [0, 2^53).");
    }
    return converted;
  }

  /**
   * Only called from synchronized methods, so the lock is already held; newMessageBuilder
   * re-enters it. If the app is backgrounded, both getters return null and neither message is
   * persisted.
   */
  private void persistNewPageViewAndSessionEvents() {
    SessionInfo currentSession = getCurrentSession();
    PageviewInfo currentPageview  = getCurrentPageview();
    if (currentSession == null || currentPageview == null) {
      Log.w(EXT_TAG, "Hit setEnvId / foregrounding of app race condition");
    } else {
      // The SESSION message is persisted before the PAGEVIEW message.
      persist.persist(newMessageBuilder(Message.KindCase.SESSION).build());
      persist.persist(newMessageBuilder(Message.KindCase.PAGEVIEW).build());
    }
  }
}
