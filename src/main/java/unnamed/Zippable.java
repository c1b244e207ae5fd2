package unnamed;

import com.zerog.ia.installer.util.ZipLayer;

/**
 * A piece that adds its resource files to the installer archive when the installer is built.
 */
public interface Zippable
{
    public void zipTo(ZipLayer zipLayer);
}
