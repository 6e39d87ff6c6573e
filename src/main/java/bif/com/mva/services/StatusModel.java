/*
 * Maps a server status reply between JSON text and three fields: status, message and code.
 * toObject reads the reply and reports whether parsing succeeded. toString writes the current
 * fields back out as JSON. A new instance starts with status true and with message and code set to
 * null.
 */
package bif.com.mva.services;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class StatusModel implements Serializable {

    private final String TAG        = "StatusModel";
    private final String MESSAGE    = "message";
    private final String STATUS     = "status";
    private final String STATUS_CODE  = "status_code";

    private String       message    = null;
    private String       code = null;
    /**
     * Defaults to true, so an unparsed model or one whose parse failed still reports success
     * unless toObject has set it.
     */
    private boolean status = true;

    public StatusModel()
    {
    }


    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public String getCode() {
        return code;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Converts the Json Object to the Model Object.
     * @param jsonObject the json string to parse
     * @return boolean.
     */
    public boolean toObject(String jsonObject)
    {
        // Parsing failures are reported through this return value rather than as an exception, so
        // callers must check it.
        boolean flag = true;
        try
        {
            JSONObject json     = new JSONObject(jsonObject);

            // status is the only required key. If it is missing or not a boolean, getBoolean
            // throws, the method returns false, and all three fields keep their earlier values.
            // org.json also accepts the strings "true" and "false" here.
            status      = json.getBoolean(STATUS);
            // Optional keys are read only when present. When a key is absent, the field keeps its
            // previous value instead of being reset to null.
            if (json.has(MESSAGE)) {
                message     = json.getString(MESSAGE);
            }
            if (json.has(STATUS_CODE)) {
                code        = json.getString(STATUS_CODE);
            }
        }
        catch (Exception ex)
        {
            Log.d(TAG, "Json Exception : " + ex);
            flag = false;
        }
        return flag;
    }

    /**
     * Converts the model Object to the json string.
     * @return JSONString
     */
    @Override
    public String toString()
    {
        String returnString = null;
        try
        {
            JSONObject jsonMain = new JSONObject();
            // In org.json, putting a null value removes the key. So when status is false, message
            // is null and code is "401", the output holds only status and status_code.
            jsonMain.put(MESSAGE, message);
            jsonMain.put(STATUS, status);
            jsonMain.put(STATUS_CODE, code);

            returnString    = jsonMain.toString();
        }
        catch (Exception ex)
        {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Returns null only if building the JSON throws; otherwise the result is the serialised
        // object.
        return returnString;
    }

}
