/*
 * Describes the client endpoint sent inside a join-conference request, and converts it to and from
 * JSON on its own so DataUserJoinconferenceRequest can embed it as a nested object. Parsing has
 * JsonSerializer create an empty instance and pass each key with its raw value JSON to
 * deserializeProperties. Serializing collects the entries that serializeProperties writes. The
 * operating system is kept as an OperatingSystem value and crosses the JSON boundary as a
 * lowercase name through the two private mapping methods. Every string field is optional on
 * output, but "os" is always written.
 */
package fm.icelink.callstats;

import fm.icelink.Global;
import fm.icelink.HashMapExtensions;
import fm.icelink.IAction2;
import fm.icelink.IAction3;
import fm.icelink.IFunction0;
import fm.icelink.JsonSerializer;
import fm.icelink.OperatingSystem;

import java.util.HashMap;

class DataUserJoinconferenceEndPointInfo
{
    // constructor

    public DataUserJoinconferenceEndPointInfo()
    {
    }

    // instance fields

    private String _appVersion;
    private String _buildName;
    private String _buildVersion;
    /**
     * Held as the enum; the text form exists only in JSON, produced and read by the two mapping
     * methods below.
     */
    private OperatingSystem _os;
    private String _osVersion;
    private String _type;

    // properties

    void deserializeProperties(String keyName, String valueJson)
    {
        // Null keys are ignored. The nested negated tests act as a chain: a key passes each check
        // it does not match and is handled in the else branch of the one it does. For example,
        // "buildName" clears the "type", "os" and "osVersion" tests, fails the "buildName"
        // negation and is set in that else branch. A key matching none of the six names is
        // dropped.
        if (keyName != null)
        {
            if (!Global.equals(keyName, "type"))
            {
                if (!Global.equals(keyName, "os"))
                {
                    if (!Global.equals(keyName, "osVersion"))
                    {
                        if (!Global.equals(keyName, "buildName"))
                        {
                            if (!Global.equals(keyName, "buildVersion"))
                            {
                                if (Global.equals(keyName, "appVersion")) {
                                     setAppVersion(JsonSerializer.deserializeString(valueJson));
                                }
                            }
                            else { 
                                 setBuildVersion(JsonSerializer.deserializeString(valueJson));
                            }
                        }
                        else { 
                             setBuildName(JsonSerializer.deserializeString(valueJson));
                        }
                    }
                    else { 
                         setOsVersion(JsonSerializer.deserializeString(valueJson));
                    }
                }
                else { 
                     // The JSON value is first decoded to a plain string and then mapped to the
                     // enum, so the JSON text "ios" in quotes becomes ios and then
                     // OperatingSystem.IOS.
                     setOs(operatingSystemFromString(JsonSerializer.deserializeString(valueJson)));
                }
            }
            else { 
                 setType(JsonSerializer.deserializeString(valueJson));
            }
        }
    }

    // static methods

    static DataUserJoinconferenceEndPointInfo fromJson(String endpointInfoJson)
    {
        return JsonSerializer.deserializeObject(endpointInfoJson, new IFunction0<DataUserJoinconferenceEndPointInfo>() { public DataUserJoinconferenceEndPointInfo invoke() {
            return new DataUserJoinconferenceEndPointInfo();
        }}, new IAction3<DataUserJoinconferenceEndPointInfo, String, String>() { public void invoke(DataUserJoinconferenceEndPointInfo obj, String key, String valueJson) {
            obj.deserializeProperties(key, valueJson);
        }});
    }

    String getAppVersion()
    {
        return _appVersion;
    }

    String getBuildName()
    {
        return _buildName;
    }

    String getBuildVersion()
    {
        return _buildVersion;
    }

    OperatingSystem getOs()
    {
        return _os;
    }

    String getOsVersion()
    {
        return _osVersion;
    }

    String getType()
    {
        return _type;
    }

    /**
     * Matching is exact and case sensitive: "Android" or "Win" reach the final else and give
     * Unknown, the same result as the literal "unknown". Any name the other side sends that is not
     * in this list therefore turns into Unknown instead of failing the parse.
     */
    private OperatingSystem operatingSystemFromString(String osName)
    {
        if (osName.equals("android")) {
            return OperatingSystem.Android;
        }
        else if (osName.equals("ios")) {
            return OperatingSystem.IOS;
        }
        else if (osName.equals("linux")) {
            return OperatingSystem.Linux;
        }
        else if (osName.equals("macos")) {
            return OperatingSystem.MacOS;
        }
        else if (osName.equals("tvos")) {
            return OperatingSystem.TvOS;
        }
        else if (osName.equals("watchos")) {
            return OperatingSystem.WatchOS;
        }
        else if (osName.equals("windows")) {
            return OperatingSystem.Windows;
        }
        else if (osName.equals("unknown")) {
            return OperatingSystem.Unknown;
        }
        else {
            return OperatingSystem.Unknown;
        }
    }

    /**
     * Inverse of operatingSystemFromString. A null OS matches no branch and yields "unknown",
     * so every enum value round-trips, and Unknown and null both come back as Unknown.
     */
    private String operatingSystemToString(OperatingSystem os)
    {
        if (os == OperatingSystem.Unknown) {
            return "unknown";
        }
        else if (os == OperatingSystem.Windows) {
            return "windows";
        }
        else if (os == OperatingSystem.Android) {
            return "android";
        }
        else if (os == OperatingSystem.MacOS) {
            return "macos";
        }
        else if (os == OperatingSystem.IOS) {
            return "ios";
        }
        else if (os == OperatingSystem.Linux) {
            return "linux";
        }
        else if (os == OperatingSystem.TvOS) {
            return "tvos";
        }
        else if (os == OperatingSystem.WatchOS) {
            return "watchos";
        }
        else {
            return "unknown";
        }
    }

    /**
     * Fields are written in a fixed order, each under its own key. Null strings are skipped, while
     * "os" is written unconditionally, so the output has an "os" entry even when setOs was never
     * called.
     */
    void serializeProperties(HashMap<String, String> jsonObject)
    {
        if (getType() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "type", JsonSerializer.serializeString(getType()));
        }
        HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "os", JsonSerializer.serializeString(operatingSystemToString(getOs())));
        if (getOsVersion() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "osVersion", JsonSerializer.serializeString(getOsVersion()));
        }
        if (getBuildName() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "buildName", JsonSerializer.serializeString(getBuildName()));
        }
        if (getBuildVersion() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "buildVersion", JsonSerializer.serializeString(getBuildVersion()));
        }
        if (getAppVersion() != null)
        {
            HashMapExtensions.set(HashMapExtensions.getItem(jsonObject), "appVersion", JsonSerializer.serializeString(getAppVersion()));
        }
    }

    void setAppVersion(String value)
    {
        _appVersion = value;
    }

    void setBuildName(String value)
    {
        _buildName = value;
    }

    void setBuildVersion(String value)
    {
        _buildVersion = value;
    }

    void setOs(OperatingSystem value)
    {
        _os = value;
    }

    void setOsVersion(String value)
    {
        _osVersion = value;
    }

    void setType(String value)
    {
        _type = value;
    }

    /**
     * This static form is used both by toJson() and by the join request, which stores the returned
     * text as the raw value of its "endpointInfo" key.
     */
    static String toJson(DataUserJoinconferenceEndPointInfo endpointInfo)
    {
        return JsonSerializer.serializeObject(endpointInfo, new IAction2<DataUserJoinconferenceEndPointInfo, HashMap<String, String>>() { public void invoke(DataUserJoinconferenceEndPointInfo obj, HashMap<String, String> jsonObject) {
            obj.serializeProperties(jsonObject);
            }});
    }

    String toJson()
    {
        return DataUserJoinconferenceEndPointInfo.toJson(this);
    }
}
