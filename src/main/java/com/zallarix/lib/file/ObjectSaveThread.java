/*
 * A one-shot thread that serializes an object to a file through FileUtil.saveObject when started.
 */
package com.zallarix.lib.file;

/**
 * 存储数据线程
 *
 */

final class ObjectSaveThread extends Thread {

    /**
     * Final fields, set in the constructor, so run on the new thread sees them fully assigned.
     */
    final Object value;
    final String path;

    ObjectSaveThread(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    @Override
    public void run() {
        // Runs under the FileUtil class lock, waiting for any readObject or saveObject call
        // already in progress.
        FileUtil.saveObject(path, value);
    }

}
