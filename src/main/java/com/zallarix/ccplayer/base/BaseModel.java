/*
 * Declares init(JSONObject) abstract, so every concrete model fills itself from JSON.
 */
package com.zallarix.ccplayer.base;

import org.json.JSONObject;

public abstract class BaseModel extends Model {

    private static final long serialVersionUID = -4494471678047472549L;

    @Override
    protected abstract void init(JSONObject json);
}
