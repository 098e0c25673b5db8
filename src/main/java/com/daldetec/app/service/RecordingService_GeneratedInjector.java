/*
 * Declares the method Dagger calls to inject dependencies into a RecordingService.
 */
package com.daldetec.app.service;

public interface RecordingService_GeneratedInjector {
  void injectRecordingService(RecordingService recordingService);
}
