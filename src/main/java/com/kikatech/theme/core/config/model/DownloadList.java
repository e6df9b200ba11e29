/*
 * Gson target: downloadList stays null when the key is missing.
 */
package com.kikatech.theme.core.config.model;

import java.util.List;

public class DownloadList {
    public List<String> downloadList;
}
