/*
 * Loads game resources from one packed file, /bin/gameData, where costTable[id] gives a resource's
 * length and offsetTable[id] gives its start. Type 0 rebuilds a PNG around the stored bytes and
 * keeps the Image and its size for the draw methods. Type 2 keeps a DataInputStream over the bytes
 * for the caller to read, and type 1 loads nothing. Separately, loadTexts reads resource 34 as 120
 * UTF strings into a static table that getText copies from, so loadTexts must run before any
 * getText call.
 */
package com.torrezo;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Actionable;
import unnamed.GfxUtil;
import unnamed.Offsets;

public final class ImageSprite implements Actionable,Offsets{
	private Image image;
	public DataInputStream stream;
	public short width,height;
	
	private static StringBuffer[] texts;
	
	// PNG signature and IHDR start (18 bytes) followed by the IEND chunk (12 bytes)
	private static byte[] pngHeader = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82
		, 0, 0, 0, 0
		, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
	public ImageSprite(int id,byte type){
		switch (type){
		case 0:
			// stored images lack the PNG header and trailer, rebuild them around the data
			byte[]data=readData(id);
			// pngHeader holds 30 bytes. The first 18 go before the data and the last 12 after it,
			// so the buffer is the data length plus 30.
			byte[] png=new byte[30 + data.length];
			System.arraycopy(pngHeader, 0, png, 0, 18);
			System.arraycopy(data, 0, png, 18, data.length);
			System.arraycopy(pngHeader, 18, png, 18+data.length, 12);
			image=Image.createImage(png, 0, png.length);
			width=(short) image.getWidth();
			height=(short) image.getHeight();
			break;
		case 1:
			break;
		case 2:
			stream=openData(id);
			break;
		}
	}
	public final void drawImage2(Graphics g, int n3, int n4, int anchor) {
		g.drawImage(image, n3,n4, anchor);
	}
			
	public final void drawTiles(Graphics g,int tile_palette
			, short[][] tilemap, int id, int animab) {
		GfxUtil.drawSpriteFrame(g, image, tile_palette, tilemap, id, animab);
	}

	public final void drawFrame(Graphics graphics, int n, int n4, int n5, int n6, int n7, int n8) {
		GfxUtil.drawClippedImage(graphics, image, n, n4, n5, n6, n7, n8);
	}

	public final void drawFlipped(Graphics g, int x, int y, int a) {
		DirectGraphics dg=DirectUtils.getDirectGraphics(g);
			dg.drawImage(image, x, y, 0, DirectGraphics.ROTATE_180);
	}
	
	
	//texts
	public static final void loadTexts(){
		// Strings are read in order, and a failed read stops the loop, leaving the later entries
		// null.
		texts=new StringBuffer[120];
		DataInputStream d=openData(34);
		try{
			for(int i=0;i<texts.length;i++){
				texts[i]=new StringBuffer();
				texts[i].append(d.readUTF());
			}
		}catch(IOException e){GfxUtil.logError(e);}
	}
	/**
	 * Returns a new StringBuffer holding a copy of the stored text, so a caller can edit the
	 * result without changing the table.
	 */
	public final static StringBuffer getText(int id){
		StringBuffer msg=new StringBuffer();
		msg.append(texts[id]);
		return msg;
	}
	//data
	private static DataInputStream openData(int res_id)
	{
		DataInputStream stream = null;
		byte[] data = readData(res_id);
		stream = new DataInputStream(new ByteArrayInputStream(data));
		return stream;
	}
	/**
	 * Each call opens the packed file again, skips offsetTable[id] bytes and reads exactly
	 * costTable[id] bytes. On an exception it logs and returns whatever data holds at that point,
	 * which may be null.
	 */
	private static byte[] readData(int id){
		byte[] data=null;
		try
		{
			DataInputStream stream = new DataInputStream("".getClass().getResourceAsStream("/bin/gameData"));
			data = new byte[costTable[id]];
			stream.skipBytes(offsetTable[id]);
			stream.readFully(data);
			stream.close();
		}
		catch (Exception e)
		{
			GfxUtil.logError(e);
			e.printStackTrace();
		}
		return data;
	}
}
