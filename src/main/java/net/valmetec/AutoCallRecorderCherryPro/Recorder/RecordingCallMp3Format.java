/*
 * Declares an empty class with no fields or methods.
 */
package net.valmetec.AutoCallRecorderCherryPro.Recorder;

public class RecordingCallMp3Format {
}
