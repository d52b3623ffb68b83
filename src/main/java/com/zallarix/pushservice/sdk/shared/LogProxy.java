/*
 * Configures logback once per process and hands out SLF4J loggers: getLogger runs configureLogback
 * before each LoggerFactory lookup. Configuration first tries the assets/myLogback.xml resource
 * from the class loader, then the inline LOGBACK_CONFIGURATION_XML, and the static initialized
 * flag turns later calls into no-ops once either succeeds. Calling neglectLogback before the first
 * getLogger sets that flag, so logback keeps whatever configuration it already has.
 */
package com.zallarix.pushservice.sdk.shared;

import android.os.Process;
import android.util.Log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.ByteArrayInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogProxy {
	/**
	 * Fallback configuration: logcat gets the bare message, and a rolling file appender writes one
	 * file per day under EXT_DIR (default /sdcard) plus zallarix/push/logs, keeping 30 days.
	 */
	private static final String LOGBACK_CONFIGURATION_XML = "<configuration>\n"+
			"<property name=\"EXT_FILES_DIR\" value=\"${EXT_DIR:-/sdcard}/zallarix/push/logs\"/>\n"+
			"<appender name=\"logcat\" class=\"ch.qos.logback.classic.android.LogcatAppender\">\n"+
			"<encoder>\n"+
			"<pattern>%msg</pattern>\n"+
			"</encoder>\n"+
			"</appender>\n"+
			"<appender name=\"filelog\" class=\"ch.qos.logback.core.rolling.RollingFileAppender\">\n"+
			"<append>true</append>\n"+
			"<prudent>false</prudent>\n"+
			"<rollingPolicy class=\"ch.qos.logback.core.rolling.TimeBasedRollingPolicy\">\n"+
			"<FileNamePattern>${EXT_FILES_DIR}/%d{yyyy-MM-dd}.log</FileNamePattern>\n"+
			"<MaxHistory>30</MaxHistory>\n"+
			"</rollingPolicy>\n"+
			"<encoder>\n"+
			"<pattern>%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n</pattern>\n"+
			"</encoder>\n"+
			"</appender>\n"+
			"<root level=\"TRACE\">\n"+
			"<appender-ref ref=\"filelog\" />\n"+
			"</root>\n"+
			"<root level=\"TRACE\">\n"+
			"<appender-ref ref=\"logcat\" />\n"+
			"</root>\n"+
			"</configuration>";
	
	static boolean initialized = false;
	
	public static Logger getLogger(Class clazz){
		configureLogback();
		return LoggerFactory.getLogger(clazz);
	}
	
	public static void neglectLogback(){
		initialized = true;
		Log.e("LogProxy", "neglect logback");
	}
	
	public static void configureLogback(){
		if(!initialized){
			LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
			// Reset drops any appenders already attached, so each attempt starts from an empty
			// context.
			lc.reset();
			
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(lc);
			try {
				configurator.doConfigure(LogProxy.class.getClassLoader().getResource("assets/myLogback.xml"));
				Log.e("LogProxy", "configureLogback1, " + Process.myPid() + "-" + Process.myTid());
				StatusPrinter.print(lc);
				
				// Set only after a successful configure; if both attempts fail the flag stays
				// false and the next getLogger tries again.
				initialized = true;
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 资源文件不可用时使用内置配置
			try {
				configurator.doConfigure(new ByteArrayInputStream(LOGBACK_CONFIGURATION_XML.getBytes()));
				
				Log.e("LogProxy", "configureLogback2, " + Process.myPid() + "-" + Process.myTid());
				StatusPrinter.print(lc);
				
				initialized = true;
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void testPrint(){
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		StringBuilder sb = new StringBuilder();
		if(stacks != null && stacks.length != 0){
			// At most ten frames are logged: a 25-frame stack prints frames 0 to 9, while a
			// 4-frame stack prints all four.
			int l = 10;
			if(stacks.length <= 10){
				l = stacks.length;
			}
			for(int i=0; i<l; i++){
				String s = "\nstack["+i+""+stacks[i].getClassName()+", method="+stacks[i].getMethodName()+", line="+stacks[i].getLineNumber();
				Log.e("LogProxy", "LogProxy " + s);
			}
		}else{
			Log.e("LogProxy", "LogProxy empty stacks");
		}
	}
}
