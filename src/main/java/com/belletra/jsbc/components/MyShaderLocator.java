package com.belletra.jsbc.components;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从Asset加载shader文件
 * 
 */
public class MyShaderLocator extends ShaderLocator{


	private AssetManager mAssertManager;
	
	public MyShaderLocator(AssetManager assertManager) {
		super();
		mAssertManager = assertManager;
	}



	@Override
	public String getShaderCode(String type) throws IOException {
		// Names containing Fragment get .frag in place of .src, and all others get .vert; e.g. a
		// type xFragment.src opens shaderxFragment.frag, because the name is appended to shader
		// with no separator added.
		String name;
		if(type.contains("Fragment")){
			name = type.replace(".src", ".frag");
		}else{
			name = type.replace(".src", ".vert");
		}
		InputStream stream = mAssertManager.open("shader" + name, AssetManager.ACCESS_BUFFER);
		String text = Loader.loadTextFile(stream);
		stream.close();
		return text;
	}
}
