/*
 * Sends each formatted log line to BaseLogger's current logFilePath and ignores whether the append
 * succeeded.
 */
package com.dratavan.erban.log.impl;

public class FileLogger extends BaseLogger {

    @Override
    void write(String line) {
        FileAppender.appendToFile(line,logFilePath);
    }
}
