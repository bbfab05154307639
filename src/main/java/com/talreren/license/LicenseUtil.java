/*
 * Derives a per-device license identifier and talks to a license server over HTTP. getDeviceUuid
 * hashes the hardware serial or the Android ID into a UUID. loadDeviceIds keeps an identifier
 * under the app's external files directory. It mixes that UUID with a random one and rebuilds the
 * mix on each load to detect that the device changed. DLSUploadSend and getDLSAuthSend catch every
 * exception and wrap the response body and status code in a LicenseHttpResult.
 */
package com.talreren.license;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class LicenseUtil {
	/**
	 * Get Uuid from Build.SERIAL or AndroidId
	 */
	static String getDeviceUuid(Context context) {
		// The serial is tried first and the Android ID is only a fallback; null is returned when
		// neither gives a usable value.
		UUID uuid = null;

			String sSerial = Build.SERIAL;
			// A serial reported as "UNKNOWN", in any letter case, counts as unavailable.
			if (sSerial != null && !sSerial.equalsIgnoreCase("UNKNOWN")) {
				try {
					// nameUUIDFromBytes gives a name-based (MD5) UUID, so the same serial always
					// maps to the same 36-character string.
					uuid = UUID.nameUUIDFromBytes(sSerial.getBytes("utf8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		if (uuid == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// An Android ID equal to this constant is rejected, which leaves uuid null.
			if (!"9774d56d682e549c".equals(androidId))
				uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
		}

		return uuid != null ? uuid.toString() : null;
	}
	/**
	 * Loads the stored device id, or creates and stores a new one when it is
	 * missing or no longer matches this device.
	 * @throws JSONException 
	 * @throws IOException 
	 */
	static DeviceIdHolder loadDeviceIds(Context context) throws IOException, JSONException {
		String line=null;
		DeviceIdHolder deviceId = new DeviceIdHolder();
		// Two files in <external files>/uuid/ are checked in order. The file named from "sd" holds
		// a bare id, and the file named from "gd" holds JSON with sId and dId. If neither gives an
		// id, a new one is made and saved.
		String path = context.getExternalFilesDir("").getPath()+"/uuid/";
		String rootPath = context.getExternalFilesDir("").getPath();
		File fileRoot = new File(rootPath, "uuid");
		if (!fileRoot.exists()) {
			fileRoot.mkdirs();
		}
		// The file names are the Base64 of short tags, with the line breaks that Base64.DEFAULT
		// adds removed so they stay single-line names.
		String sdPath = path + Base64.encodeToString("sd".getBytes(),Base64.DEFAULT).replace("\r","").replace("\n",""); 
		File sdso = new File(sdPath);
		String gdPath = path + Base64.encodeToString("gd".getBytes(),Base64.DEFAULT).replace("\r","").replace("\n","");
		File gdso = new File(gdPath);
		if (sdso.exists()) {
			try {
				FileInputStream fileStream = new FileInputStream(sdso);
				// available() is taken as the whole file size, and one read fills the buffer; if
				// reading fails, line stays null and a new id is generated below.
				byte buffer[] = new byte[fileStream.available()];
				fileStream.read(buffer);
				fileStream.close();
				line = new String(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			deviceId.deviceId = line;
		} else if (gdso.exists()) {
			String deviceIdStr = null;
			try {
				FileInputStream fileStream = new FileInputStream(gdso);
				int length = fileStream.available();
				byte buffer[] = new byte[length];
				fileStream.read(buffer);
				fileStream.close();
				deviceIdStr = new String(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			JSONObject jObject = new JSONObject(deviceIdStr);
			String dId = LicenseUtil.getDeviceUuid(context);
			String sId = jObject.getString("sId");
			deviceId.deviceId = jObject.getString("dId");
			// Rebuilds the stored id from the current device UUID, with characters 9-12 (second
			// group) and 24-35 (last group) copied from the saved random sId. The result matches
			// dId only while the rest of the device UUID is unchanged.
			if(sId!=null) {
				byte[] dIdBytes = dId.getBytes();
				byte[] sIdBytes = sId.getBytes();
				System.arraycopy(sIdBytes, 9, dIdBytes, 9, 4);
				System.arraycopy(sIdBytes, 24, dIdBytes, 24, 12);
				dId = new String(dIdBytes);
			}
			// A mismatch means the device identity changed, so the stale file is deleted and a
			// fresh id is made below.
			if (!deviceId.deviceId.equals(dId)) {
				gdso.delete();
				deviceId.deviceId = null;
			}
		}
		if (deviceId.deviceId == null) {
			String deviceIdTmp = getDeviceUuid(context);
			String deviceIdRandom = UUID.randomUUID().toString();
			if(deviceIdRandom!=null) {
				byte[] dIdBytes = deviceIdTmp.getBytes();
				byte[] sIdBytes = deviceIdRandom.getBytes();
				// Example: device aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa and random
				// bbbbbbbb-bbbb-bbbb-bbbb-bbbbbbbbbbbb give aaaaaaaa-bbbb-aaaa-aaaa-bbbbbbbbbbbb.
				// Both strings must be standard 36-character UUID text for these offsets to fit.
				System.arraycopy(sIdBytes, 9, dIdBytes, 9, 4);
				System.arraycopy(sIdBytes, 24, dIdBytes, 24, 12);
				deviceIdTmp = new String(dIdBytes);
			}
			deviceId.deviceId = deviceIdTmp;
			// The spliced id equals the random UUID only when the device UUID agrees with it in
			// every untouched position. Then the bare id goes to the "sd" file; otherwise the JSON
			// pair is saved so a later load can verify it again.
			if (deviceIdRandom.equals(deviceId.deviceId)) {
				sdso.createNewFile();
				LicenseUtil.writeStringToFile(sdso,deviceId.deviceId);
			} else {
				gdso.createNewFile();
				String deviceIds = "{\"sId\":\"" + deviceIdRandom
						+ "\",\"dId\":\"" + deviceId.deviceId + "\"}";
				LicenseUtil.writeStringToFile(gdso, deviceIds);
			}
		}
		return deviceId;
	}
	public static LicenseHttpResult DLSUploadSend(String url,String inputLines) {
		URL urlpath;
		String readedMsgTemp = "";
		StringBuilder readedMsg = new StringBuilder();
		// status stays -1 when the request fails before a response code is read, and the body then
		// holds whatever was read, possibly nothing.
		int status = -1;
		try {
			// The body is encoded with the platform default charset, and Content-Length below uses
			// this byte count rather than the string length.
			byte[] sendData = inputLines.getBytes();
			urlpath = new URL(url);
			HttpURLConnection urlcon = (HttpURLConnection) urlpath.openConnection(); // 取得连接
			urlcon.setConnectTimeout(15000); // 设置连接超时时间
			urlcon.setRequestMethod("POST");
			urlcon.setDoOutput(true);
			urlcon.setRequestProperty("Content-Type", "application/json");
			urlcon.setRequestProperty("Content-Length",
					String.valueOf(sendData.length));
			urlcon.setRequestProperty("action", "NETWORK_POST_JSON");
			OutputStream outStream = urlcon.getOutputStream();
			outStream.write(sendData);
			outStream.flush();
			outStream.close();
			status = urlcon.getResponseCode();
			if (status == 200) {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(urlcon.getInputStream()));
				// Lines are joined without separators, so a multi-line response comes back as one
				// line.
				while ((readedMsgTemp = bufferedReader.readLine()) != null) {
					readedMsg.append(readedMsgTemp);
				}
			} else {
				// For any status other than 200, the server's error body, if there is one, is
				// returned instead.
				InputStream errorStream = urlcon.getErrorStream();
				if (errorStream != null) {
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(errorStream));
					while ((readedMsgTemp = buffer.readLine()) != null) {
						readedMsg.append(readedMsgTemp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new LicenseHttpResult(readedMsg.toString(), status);
	}
	/**
	 * Works like DLSUploadSend but sends a GET with no body: 15-second connect timeout, the 200
	 * body or the error body, and status -1 on any exception thrown before a response code is
	 * read.
	 */
	public static LicenseHttpResult getDLSAuthSend(String url) {
		URL urlpath;
		StringBuilder returned = new StringBuilder();
		String inpuStream = "";
		int status = -1;
		try {
			urlpath = new URL(url);
			HttpURLConnection htpcon = (HttpURLConnection) urlpath.openConnection();
			htpcon.setRequestMethod("GET");
			htpcon.setConnectTimeout(15000);
			htpcon.connect();
			status = htpcon.getResponseCode();
			if (status == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						htpcon.getInputStream()));
				while ((inpuStream = reader.readLine()) != null) {
					returned.append(inpuStream);
				}
			} else {
				InputStream errorStream = htpcon.getErrorStream();
				if (errorStream != null) {
					BufferedReader buffer = new BufferedReader(new InputStreamReader(errorStream));
					while ((inpuStream = buffer.readLine()) != null) {
						returned.append(inpuStream);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new LicenseHttpResult(returned.toString(), status);
	}
	/**
	 * Write String Data to File
	 */
	static void writeStringToFile(File fpath, String fstr) {
		FileWriter fw = null;
		try {
			// FileWriter truncates an existing file and writes with the platform default charset.
			// Errors are printed, not thrown, so callers cannot tell whether the write succeeded.
			fw = new FileWriter(fpath);
			fw.flush();
			fw.write(fstr);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file even when the write fails.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
