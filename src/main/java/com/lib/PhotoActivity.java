/*
 * Handles an activity result by saving the thumbnail bitmap from its "data" extra as a JPEG on
 * external storage, then opening the Bubble activity. Only RESULT_OK is handled, and the request
 * code is not checked. If storage is not mounted, it logs a message and stays on this screen.
 */
package com.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.priviren.biscuit.Bubble;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoActivity extends Activity{
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        //拍照成功  
        if (resultCode == RESULT_OK) {  
            //判断SD卡是否已挂载  
            String storageState = Environment.getExternalStorageState();  
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {  
                // Because the name is fixed, every result overwrites the same file,
                // /sdcard/myImage/ssss, and the toast shows that name.
                String name = "ssss";
                Toast.makeText(this, name, Toast.LENGTH_LONG).show();  
                //取出拍照返回的缩略图  
                Bundle extras=data.getExtras();  
                Bitmap thumbnail = (Bitmap) extras.get("data");
                 
                //将图片保存到SD卡上  
                File file=new File("/sdcard/myImage/");  
                // mkdirs returns false when the folder already exists, and its result is not
                // checked; a failure to open the file below is caught instead.
                file.mkdirs();// 创建文件夹  
                String fileName="/sdcard/myImage/"+name;  
                    
                FileOutputStream out = null;  
                try {  
                    out = new FileOutputStream(fileName);  
                    // Quality 100 is the top of the 0 to 100 range that compress accepts.
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件  
                } catch (FileNotFoundException e) {  
                    e.printStackTrace();  
                }finally{  
                    try {  
                        if (out != null) {  
                            out.flush();  
                            out.close();  
                        }  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
                // Bubble opens even when the file could not be opened, because the catch only
                // prints the stack trace.
                Intent intent = new Intent(this, Bubble.class);  
                startActivity(intent);
            }else{  
                Log.i("TestFile","SD card is not avaiable/writeable right now.");   
            }  
        }  
    }
	
	
	private Button button;

}
