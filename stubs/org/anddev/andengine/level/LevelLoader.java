package org.anddev.andengine.level;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for the engine's level loader: SAX-parses a level asset and calls the loader
 * registered for each element's name with its attributes.
 */
public class LevelLoader {
	public interface IEntityLoader {
		void onLoadEntity(String pEntityName, Attributes pAttributes);
	}

	private final Map<String, IEntityLoader> entityLoaders = new HashMap<String, IEntityLoader>();
	private String assetBasePath = "";

	public void setAssetBasePath(String pAssetBasePath) {
		assetBasePath = pAssetBasePath;
	}

	public void registerEntityLoader(String pEntityName, IEntityLoader pEntityLoader) {
		entityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(Context pContext, String pAssetPath) throws IOException {
		try (InputStream in = pContext.getAssets().open(assetBasePath + pAssetPath)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String pUri, String pLocalName, String pQualifiedName, Attributes pAttributes) {
					// Elements with no registered loader are skipped silently here; the engine's
					// parser hands them to a default loader or throws.
					IEntityLoader loader = entityLoaders.get(pQualifiedName);
					if (loader != null) {
						loader.onLoadEntity(pQualifiedName, pAttributes);
					}
				}
			});
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
