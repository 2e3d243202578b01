/*
 * Sends one HTTP request over an HttpURLConnection obtained from NetUtil and returns the status
 * and response body in a ResultData. uploadFile drives the whole exchange: it applies the charset
 * and custom headers, connects, writes a URL-encoded form or a multipart body when the method is
 * POST, then reads the entire response into a string. Each failing stage stores its own negative
 * code and message and closes the connection, which nulls the shared conn field so later stages
 * are skipped. Cancel may close that same connection from another thread, and an optional listener
 * receives upload percentages while file bytes are written.
 */
package com.alvirel.network.http;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 和服务器通讯的网络连接类 支持Get和Post请求，支持上传文件和参数
 */
public class NetConnection {

    /**
     * Optional listener; when null, no progress is reported.
     */
    onProgressStateChage mOnProgressStateChage;

    /**
     * Charset used for the Charset header, for URL-encoding parameter values and file names, and
     * for decoding the response body.
     */
    String enCode = "UTF-8";
    /**
     * Compared case-sensitively with "POST" in uploadFile; any other value sends no request body.
     */
    String type = "GET";
    String url;

    /**
     * Extra request headers; a repeated key replaces the earlier value, and every entry is applied
     * on each uploadFile call.
     */
    Map<String, String> headsMap;

    /**
     * Set by Cancel and cleared at the start of each uploadFile; while true, the in-loop progress
     * callbacks are suppressed.
     */
    boolean isCancel = false;

    public NetConnection(String mUrl, String mType, String mencode) {

        url = mUrl;
        type = mType;
        enCode = mencode;

        isCancel = false;
        headsMap = new HashMap<String, String>();
    }

    public NetConnection(String mUrl, String mType) {

        this(mUrl, mType, "UTF-8");
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHeader(String key, String value) {
        headsMap.put(key, value);
    }

    /**
     * Sends the same request with no files, so a POST body is a URL-encoded form rather than
     * multipart.
     */
    public ResultData getStringFromNet(List<NameValuePair> mList) {

        return uploadFile(mList, null);
    }

    /**
     * Connection of the request in progress, shared with CloseConnection and Cancel; null means no
     * connection was made or a stage already failed.
     */
    HttpURLConnection conn = null;

    /**
     * 上传文件
     */
    public ResultData uploadFile(List<NameValuePair> mList,
            List<NameFilePair> mFilelist) {

        // Clears an earlier cancel so a reused instance can send again.
        isCancel = false;

        ResultData mResultData = new ResultData();

        conn = NetUtil.GetHttpURLConnection(url, type);
        if (conn != null) {
            try {
                conn.setRequestProperty("Charset", enCode);
            } catch (Exception ex) {
                Log.e("Finals", "设置编码失败");
                ex.printStackTrace();
            }
            // Only a non-empty file list switches the body to multipart, and this boundary must
            // match the one UploadFileData writes.
            if (mFilelist != null && mFilelist.size() > 0) {
                try {
                    conn.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + NetUtil.boundary);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Custom headers are applied after the built-in ones, so a custom Content-Type or
            // Charset replaces them.
            Iterator<String> it = headsMap.keySet().iterator();
            while (it.hasNext()) {
                String itemKey = it.next();
                String itemValue = headsMap.get(itemKey);
                try {
                    conn.setRequestProperty(itemKey, itemValue);
                } catch (Exception ex) {
                    Log.e("Finals", "更新头部信息失败");
                    ex.printStackTrace();
                }
            }
        }

        // A null connection from NetUtil yields -4000, and no later stage runs.
        if (conn == null) {
            mResultData.code = -4000;
            mResultData.errorMsg = "请求网络失败";
        } else {
            try {
                conn.connect();
            } catch (SecurityException ex) {
                ex.printStackTrace();
                mResultData.code = -4000;
                mResultData.errorMsg = "安全软件限制了";
                CloseConnection();
            } catch (Exception ex) {
                ex.printStackTrace();
                mResultData.code = -4001;
                mResultData.errorMsg = "和服务器建立链接失败";
                CloseConnection();
            }
        }

        // Only POST writes a body; GET and other methods go straight to reading the response.
        if (conn != null && type.equals("POST")) {
            OutputStream mOutputStream = null;
            boolean isUploadSucce = false;
            DataOutputStream mDataOutputStream = null;
            try {
                mOutputStream = conn.getOutputStream();
                mDataOutputStream = new DataOutputStream(mOutputStream);
                if (mFilelist != null && mFilelist.size() > 0) {
                    // UploadFileData writes through the DataOutputStream, while the plain form
                    // goes to the underlying stream; both streams are flushed below.
                    UploadFileData(mDataOutputStream, mList, mFilelist);
                } else {
                    UploadData(mOutputStream, mList);
                }
                mDataOutputStream.flush();
                mOutputStream.flush();
                mDataOutputStream.close();
                mOutputStream.close();
                // Nulling the streams after a successful close keeps the finally block from
                // closing them a second time.
                mDataOutputStream = null;
                mOutputStream = null;

                isUploadSucce = true;
            } catch (Exception ex) {
                mResultData.code = -4002;
                mResultData.errorMsg = "上传数据失败";
                ex.printStackTrace();
                isUploadSucce = false;
            } finally {
                try {
                    if (mDataOutputStream != null)
                        mDataOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                try {
                    if (mOutputStream != null)
                        mOutputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // A write failure closes the connection, so the response is not read and -4002 is
            // kept.
            if (!isUploadSucce) {
                CloseConnection();
            }
        }

        if (conn != null) {
            InputStream mInputStream = null;
            try {
                // The status is stored first, but any failure here, including an error status for
                // which getInputStream throws, replaces it with -4003.
                mResultData.code = conn.getResponseCode();
                mInputStream = conn.getInputStream();
                mResultData.result = DownloadData(mInputStream);
                mInputStream.close();
                mInputStream = null;
            } catch (Exception ex) {
                mResultData.code = -4003;
                mResultData.errorMsg = "下载数据失败";
                ex.printStackTrace();
            } finally {
                try {
                    if (mInputStream != null)
                        mInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Runs on every path, so the connection is released and conn is null after return.
        CloseConnection();
        return mResultData;

    }

    /**
     * Also called from Cancel on another thread; disconnect errors are only logged, and conn is
     * cleared regardless.
     */
    private void CloseConnection() {
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        conn = null;
    }

    /**
     * Closing the live connection lets a blocked read or write in uploadFile fail, so that call
     * returns with the error code of the stage it was in.
     */
    public void Cancel() {

        isCancel = true;
        CloseConnection();
    }

    /**
     * Builds key=value pairs joined by "&", URL-encoding only the values with enCode and skipping
     * pairs whose key is empty; for a=1 and b="x y" the body is "a=1&b=x+y". A null list writes
     * nothing.
     */
    private void UploadData(OutputStream mOutputStream, List<NameValuePair> mList)
            throws IOException {

        if (mList != null) {
            StringBuilder sbBuilder = new StringBuilder();
            for (int i = 0; i < mList.size(); i++) {
                NameValuePair mNameValue = mList.get(i);
                if (TextUtils.isEmpty(mNameValue.key))
                    continue;
                sbBuilder.append(mNameValue.key);
                sbBuilder.append("=");
                sbBuilder.append(URLEncoder.encode(mNameValue.value, enCode));
                if (i != mList.size() - 1) {
                    sbBuilder.append("&");
                }
            }
            // The built string is encoded to bytes in enCode and copied to the output in chunks of
            // up to 40960 bytes.
            InputStream mInputStream = new ByteArrayInputStream(
                    sbBuilder.toString().getBytes(enCode));
            byte[] buf = new byte[40960];
            int len;
            while ((len = mInputStream.read(buf)) != -1) {
                mOutputStream.write(buf, 0, len);
            }
        }
    }

    /**
     * Writes a multipart/form-data body: one part per parameter, one part per file, then the
     * closing boundary, reporting file progress as a share of the combined file size.
     */
    private void UploadFileData(DataOutputStream mDataOutputStream,
            List<NameValuePair> mList, List<NameFilePair> mFilelist)
            throws IOException {

        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                NameValuePair mNameValue = mList.get(i);
				// Null pairs are skipped; every other pair becomes a part whose only header is
				// Content-Disposition.
				if (mNameValue == null)
					continue;
				mDataOutputStream.writeBytes(NetUtil.twoHyphens + NetUtil.boundary);
				mDataOutputStream.writeBytes(NetUtil.end);
				mDataOutputStream.writeBytes("Content-Disposition: form-data; name=\""
								+ mNameValue.key + "\"");
				mDataOutputStream.writeBytes(NetUtil.end);
				mDataOutputStream.writeBytes(NetUtil.end);
				// URL-encoding turns the value into ASCII, which matters because writeBytes keeps
				// only the low byte of each char.
				mDataOutputStream.writeBytes(URLEncoder.encode(mNameValue.value, enCode));
				mDataOutputStream.writeBytes(NetUtil.end);
            }
        } else {
            Log.e("Finals", "没有传递参数");
        }

        if (mFilelist != null) {

            // totalSize counts only files that exist, since getFileSize adds zero for a null or
            // missing file.
            long totalSize = 0;
            long cusize = 0;
            for (int i = 0; i < mFilelist.size(); i++) {
                totalSize += getFileSize(mFilelist.get(i).value);
            }

            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			for (int i = 0; i < mFilelist.size(); i++) {
				NameFilePair mNameFile = mFilelist.get(i);

				if (mNameFile == null)
					continue;

				// A file pair with no key gets the field name "File", and the caller's object is
				// changed.
				if (TextUtils.isEmpty(mNameFile.key)) {
					mNameFile.key = "File";
				}

				File mFile = mNameFile.value;

				// It is skipped with no part written, and the loop moves on to the next pair.
				if (mNameFile.value == null) {// 文件不存在
					Log.e("Finals", "文件不存在");
					continue;
				}

				boolean isUpload = false;

				FileInputStream mFileInputStream = null;
				String Content_Type = "text/plain";

				try {
					String fileName = mFile.getName();
					// The MIME type comes from the text after the last dot, so "a.tar.gz" looks up
					// "gz"; no dot or an unknown extension keeps text/plain.
					int subStart = fileName.lastIndexOf(".");
					if (subStart != -1) {
						String profix = fileName.substring(subStart + 1);
						if (mimeTypeMap.hasExtension(profix))
							Content_Type = mimeTypeMap.getMimeTypeFromExtension(profix);
					}

					mDataOutputStream.writeBytes(NetUtil.twoHyphens
							+ NetUtil.boundary);
					mDataOutputStream.writeBytes(NetUtil.end);
					// The file name is URL-encoded so that writeBytes sends it as ASCII.
					mDataOutputStream
							.writeBytes("Content-Disposition: form-data; name=\""
									+ mNameFile.key
									+ "\"; filename=\""
									+ URLEncoder.encode(mFile.getName(), enCode)
									+ "\"");
					mDataOutputStream.writeBytes(NetUtil.end);
					mDataOutputStream.writeBytes("Content-Type:" + Content_Type);
					mDataOutputStream.writeBytes(NetUtil.end);
					mDataOutputStream.writeBytes(NetUtil.end);
					mFileInputStream = new FileInputStream(mFile);
					byte[] buffer = new byte[4096];
					int nRead = 0;
					while ((nRead = mFileInputStream.read(buffer)) != -1) {

						mDataOutputStream.write(buffer, 0, nRead);
						cusize += nRead;
						// Progress is reported only while bytes remain, so a zero totalSize never
						// reaches the division; with totalSize 2000 and cusize 500, step is
						// 500*100/2000 = 25, and the final 100 is sent after the closing boundary
						// instead.
						if (cusize < totalSize) {
							int step = (int) (cusize * 100 / totalSize) % 100;
							if (mOnProgressStateChage != null && !isCancel) {
								mOnProgressStateChage.onProgressChage(step);
							}
						}
					}
					mDataOutputStream.writeBytes(NetUtil.end);
					isUpload = true;

				} catch (Exception ex) {
					ex.printStackTrace();
					isUpload = false;
				} finally {
					try {
						if (mFileInputStream != null)
							mFileInputStream.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// A failure reading or writing any file aborts the whole body with an IOException,
				// which uploadFile reports as -4002.
				if (!isUpload) {
					throw new IOException("上传文件失败");
				}
			}
        } else {
            Log.e("Finals", "上传文件为空");
        }

        // The closing boundary carries trailing hyphens; the 100 callback below fires even after a
        // cancel, unlike the in-loop ones.
        mDataOutputStream.writeBytes(NetUtil.twoHyphens + NetUtil.boundary
                + NetUtil.twoHyphens);
        mDataOutputStream.writeBytes(NetUtil.end);
        if (mOnProgressStateChage != null) {
            mOnProgressStateChage.onProgressChage(100);
        }

    }

    /**
     * Reads the stream to its end into memory and decodes it with enCode; any failure is logged
     * and rethrown as an IOException, so uploadFile records -4003.
     */
    private String DownloadData(InputStream mInputStream) throws IOException {
        String result = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bufs = new byte[40960];
        boolean isDownload = false;

        try {
            int count = 0;
            while ((count = mInputStream.read(bufs)) != -1) {

                bos.write(bufs, 0, count);
            }

            bos.close();
            result = bos.toString(enCode);
            bos = null;
            isDownload = true;
        } catch (Exception ex) {
            isDownload = false;
            ex.printStackTrace();
            Log.e("Finals", "下载数据失败");
        } finally {
            try {
                if (bos != null)
                    bos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (!isDownload) {
            throw new IOException("下载数据出错了");
        }
        return result;

    }

    public void setOnProgressStateChage(onProgressStateChage mOnProgressStateChage) {
        this.mOnProgressStateChage = mOnProgressStateChage;
    }

    /**
     * Returns 0 for a null or missing file, or when length() throws.
     */
    private static long getFileSize(File file) {
        long size = 0;
        if (file != null && file.exists())
            try {
                size = file.length();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        return size;
    }
}
