/*
 * Downloads one resource over HTTP into a .tmp file in the app's download directory. It resumes
 * from the bytes already there with a Range header and renames the file to the resource name when
 * the stream ends. Progress and outcome are written into the shared DownloadObject. When the
 * owning service is an AudioPlayerService, each failure path calls fail() and success calls
 * startPlay(). PauseDownload and cancelDownLoad set isStop from another thread, and the read loop
 * checks it once per chunk.
 */
package com.veltavia.service;

import android.app.Service;
import android.util.Log;

import com.milanix.paotui.lib.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread implements Runnable
{

	/**
	 * Kept in a field so cancelDownLoad can reach the live connection; set to null after a normal
	 * or paused finish.
	 */
	HttpURLConnection conn = null;
	public DownloadObject downloadObject;
	boolean isStop;//是否停止
	Service service;

	/**
	 * 构建下载线程
	 */
	public DownloadThread(DownloadObject downloadObject, Service service)
	{
		this.downloadObject = downloadObject;
		this.service = service;
		isStop = false;
	}

	public void run()
	{
		downloadObject.state = DownloadObject.STARTED;
		
		File filePath = FileUtils.getDownloadFile(service);
		
		if (!filePath.exists())//filePath是个目录
		{
			filePath.mkdir();
		}
		String fileName =""; //文件后缀
		
		if(service instanceof AudioPlayerService)//当服务为播放语音的Service时
		{
			fileName += "";
		}
		
		//创建file类
		File file = new File(new StringBuilder(filePath.getAbsolutePath()).append(File.separator).append
				(downloadObject.ResourceName).append(fileName).toString());
		//创建tmpfile类
		File tmpfile = new File(new StringBuilder(filePath.getAbsolutePath()).append(File.separator).append
				(downloadObject.ResourceName).append(fileName).append(".tmp").toString());
		
		// File.length() is 0 when the .tmp file does not exist, so a fresh download starts at
		// offset 0; 4096 bytes left by an earlier run give the header bytes=4096-.
		long tmpfileLen = tmpfile.length();//获取文件大小
		URL url = null;
		try
		{
			url = new URL(downloadObject.ResourceUrl);
		}
		catch (MalformedURLException e)
		{
			Log.i("Finals", "URL error");
			downloadObject.state = DownloadObject.ERROR;
			if(service instanceof AudioPlayerService)
			{
				((AudioPlayerService) service).fail();
			}
			return;
		}
		long nextUpdate = 0;
		
		RandomAccessFile raf = null;
		try
		{
			// Mode rw creates the .tmp file if it is absent and keeps any bytes already in it.
			raf = new RandomAccessFile(tmpfile, "rw");
		}
		catch (IOException e1)
		{
			Log.e("Finals", "Url connection error");
			downloadObject.state = DownloadObject.ERROR;
			if(service instanceof AudioPlayerService)
			{
				((AudioPlayerService) service).fail();
			}
			return;
		}
		
		try
		{
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);// 设置超时间为10秒
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");// 设置请求方式为GET
			conn.setRequestProperty(
					"User-Agent",
					"Finals");// 设置user-agent

			conn.setRequestProperty("Range", "bytes=" + tmpfileLen + "-");// 设置获取实体数据的范围,断点续传
			conn.setRequestProperty("Connection", "Keep-Alive"); // 保持连接
			
			//文件总大小
			long size = conn.getContentLength() + tmpfileLen;
			// size adds the remaining length the server reports to the bytes already held: 4096
			// kept plus 6000 sent gives 10096, and writing continues right after the kept bytes.
			raf.seek(tmpfileLen); //定位到已下载的位置

			 
			int code = conn.getResponseCode();
			// A 200 answer ignores the range and carries the whole file, so it is written from the start.
			if (code == 200)
			{
				// setLength(0) also moves the file pointer back to 0, because after the seek it
				// was past the new length.
				size -= tmpfileLen;
				tmpfileLen = 0;
				raf.setLength(0);
			}
			// 当返回的响应码为200或206,说明你的客户端和服务器端建立连接成功
			if (code == 200 || code == 206)
			{
				InputStream inStream = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len = -1;

				nextUpdate = System.currentTimeMillis() + 1000;
				
				while ((len = inStream.read(buffer)) != -1)
				{
					// A pause returns with the .tmp file kept, so the next run resumes from its
					// length; nothing is reported to the service.
					if (isStop)//当停止时
					{
						downloadObject.state = DownloadObject.PAUSE;
						raf.close();
						inStream.close();
						conn.disconnect();
						conn = null;
						return;
					}
					
					tmpfileLen += len;

					// For example, 5120 of 10240 bytes gives 50.
					downloadObject.percent = (int) ((float) tmpfileLen / size * 100);

					raf.write(buffer, 0, len);

					if (System.currentTimeMillis() > nextUpdate)
					{
						nextUpdate = System.currentTimeMillis() + 1000;
					}
				}
				downloadObject.percent = 100;
				raf.close();
				inStream.close();
				conn.disconnect();
				conn = null;
			}
			else
			{// 如果请求失败
				// Deleting the partial file makes the next attempt start from 0, as after a 416
				// reply to a range past the end of the file.
				tmpfile.delete();
				downloadObject.state = DownloadObject.ERROR;
				if(service instanceof AudioPlayerService)
				{
					((AudioPlayerService) service).fail();
				}
				return;
			}
		}
		catch (IOException e)
		{
			// An I/O failure keeps the .tmp file, so a retry resumes from it.
			Log.e("Finals", "Url connection error");
			downloadObject.state = DownloadObject.ERROR;
			if(service instanceof AudioPlayerService)
			{
				((AudioPlayerService) service).fail();
			}
			return;
		}
		finally
		{
			// Also runs on the early returns inside the try; raf is never null here, because a
			// failed open already returned.
			try
			{
				raf.close();
			}
			catch (IOException e)
			{
				downloadObject.state = DownloadObject.ERROR;
			}
		}
		// Reached only after the stream has ended; the final name is the one
		// AudioPlayerService.getTargetResource looks for.
		tmpfile.renameTo(file);
		downloadObject.state = DownloadObject.FINISH;
		
		if (service instanceof AudioPlayerService)
		{
			((AudioPlayerService) service).startPlay(downloadObject.ResourceName);
		}
	}
	/**
	 * Takes effect at the next chunk; a read already blocked keeps waiting until data arrives or
	 * the 10 s read timeout passes.
	 */
	public void PauseDownload()
	{
		isStop = true;
		downloadObject.state = DownloadObject.PAUSE;
	}

	/**
	 * Unlike PauseDownload, this also disconnects the live connection and leaves state unchanged;
	 * any exception from disconnect is ignored.
	 */
	public void cancelDownLoad()
	{
		isStop = true;
		if (conn != null)
		{
			try
			{
				conn.disconnect();
			}
			catch (Exception e)
			{
			}
		}
	}
}
