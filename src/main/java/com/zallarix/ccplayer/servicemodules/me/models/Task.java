/*
 * Empty serializable type with only a fixed serialVersionUID and no fields or methods.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import java.io.Serializable;

public class Task implements Serializable {

    private static final long serialVersionUID = 5849662361180745657L;


}
