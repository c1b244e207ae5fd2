package unnamed;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Checks whether the destination volume has enough free space for the installation.
 */

public class CheckDiskSpace {

	public static String freeSpaceKey = "FREE_DISK_SPACE_BYTES";
	public static String requiredSpaceKey = "REQUIRED_DISK_SPACE_BYTES";
	public static String developerAdditionalKey = "DEVELOPER_DISK_SPACE_ADDITIONAL";


	public InstallPiece installPiece = null;
	public long cachedRequiredBytes = -1;

	public void setInstaller(Installer installer) {
		this.installer = installer ;
	}

	public boolean checkDiskSpace() {

		boolean enoughSpace = true;

		/*
		 * If $CHECK_DISK_SPACE$ has been set to OFF, then assume there is enough disk space.
		 * If it is set to FORCE, check disk space regardless of the other settings.
		 */
		String checkDiskSpace = variables.expand("$CHECK_DISK_SPACE$");
		boolean doDiskSpaceCheck = true;

		if (checkDiskSpace != null && checkDiskSpace.toString().equals("OFF")) {
			doDiskSpaceCheck = false;
		}

		boolean forceDiskSpace = false;
		if (checkDiskSpace != null && checkDiskSpace.toString().equals("FORCE")) {
			forceDiskSpace = true;
		}

		// Setting the launcher property to OFF also skips the check; FORCE in the variable
		// overrides both OFF settings.
		String diskCheckProperty = System.getProperty("lax.nl.env.CHECK_DISK_SPACE");
		boolean performDiskSpaceCheck = true;
		if (diskCheckProperty != null && diskCheckProperty.toString().equals("OFF")) {
			performDiskSpaceCheck = false;
		}

		if (forceDiskSpace) {
			System.err.println("CDS: force disk space checking");
		} else {
			if (! doDiskSpaceCheck) {
				// assume disk space is available
				System.err.println("CDS: Assuming sufficient disk space. (V)");
				return true;
			}
			if (! performDiskSpaceCheck) {
				System.err.println("CDS: Assuming sufficient disk space. (P)");
				return true;
			}
		}
		// These defaults mean a free space that cannot be read never blocks the install.
		long freeSpace = Long.MAX_VALUE ;
		long requiredSpace = 0 ;

		IAStatus fStatus = new IAStatus("Check Disk Space: " + "        " + getInstallPath());
		fStatus.setDestinationPath(getInstallPath());

		try {
			DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance() ;
			formatter.setDecimalSeparatorAlwaysShown(false) ;

			freeSpace = getFreeSpace( getInstallPath() ) ;
			requiredSpace = getRequiredSpace() ;

			System.err.println( "CDS: Free Disk Space in bytes == " + freeSpace ) ;
			System.err.println( "CDS: Required Disk Space in bytes == " + requiredSpace ) ;

			fStatus.addMessage("Required Disk Space: " + formatter.format( requiredSpace ) +
					";" + " Free Disk Space: "     + formatter.format( freeSpace     ) ,94 ) ;

		} catch( Exception e ) {
			fStatus.addMessage( "Error checking disk space, assuming sufficient space", 97, e.toString() ) ;
			System.err.println("CDS: Assuming sufficient disk space. (E)");
			e.printStackTrace();

			// Any failure counts as unlimited space, and requiredSpace keeps whatever was assigned
			// before the failure, or 0.
			freeSpace = Long.MAX_VALUE;
		}

		// getFreeSpace returns -1 for a null path, an unknown volume or an empty "null volume",
		// and each of these counts as unlimited.
		if (freeSpace < 0) {
			fStatus.addMessage( "Error checking disk space, assuming sufficient space",98 ) ;
			System.err.println("CDS: Assuming sufficient disk space. (-1)");

			freeSpace = Long.MAX_VALUE;
		}

		IAStatusLog.getStatusLog().addStatus(fStatus);

		// make the free and required sizes available as variables
		variables.putVariable( freeSpaceKey,      "" + freeSpace     ) ;
		variables.putVariable( requiredSpaceKey,  "" + requiredSpace ) ;

		// Exactly equal sizes count as enough.
		enoughSpace = freeSpace >= requiredSpace;

		return enoughSpace ;
	}


	public long getFreeSpace( String fileSystemPath ) {

		if (Globals._devDebugVerify)
			DebugVerifier.verify();

		if (fileSystemPath == null) {
			System.err.println( "CheckDiskSpace: path is null!" ) ;
			return -1;
		}

		long freeSpace = 0 ;
		Volume volume = VolumeManager.getInstance().getVolume(new File(fileSystemPath)) ;

		if( volume == null) {
			System.err.println( "CheckDiskSpace: couldn't find Volume for \""+fileSystemPath+"\"" ) ;
			return -1;
		}

		freeSpace = volume.getFreeSpace();
		// A "null volume" reporting zero free space counts as unknown, not as full.
		if (freeSpace == 0 && (volume.getName()).equals("null volume")) {
			return -1;
		}

		return freeSpace ;
	}

	public double getFreeSpaceMb( String fileSystemPath ) {
		return getFreeSpace( fileSystemPath ) / 1048576.0 ;
	}


	/**
	 * Computes the required space once per install piece and caches it.
	 *
	 *@return    The requiredSpace value
	 */
	public long getRequiredSpace() {

		// Recomputed only when the installer's current piece changes; otherwise the cached total
		// is returned.
		if (installPiece == null ||
				!installPiece.equals(installer.getChosenInstallSet())) {
			installPiece = installer.getChosenInstallSet();

			installer.resetSizeRead();

			cachedRequiredBytes = installPiece.getSize();


			// add size of installer
			cachedRequiredBytes += installer.getInstallerOverheadSize();

			/* apply the size-dependent safety factor */
			cachedRequiredBytes *= getSafetyFactor(cachedRequiredBytes);


			/* add any extra bytes requested by the developer */
			try {
				Object additional = variables.getVariable( developerAdditionalKey ) ;
				if (additional != null) {
					String val = ( String ) additional ;
					// The developer value is added after scaling and must parse as a long; a
					// non-numeric or non-String value is ignored by the empty catch.
					cachedRequiredBytes += Long.parseLong(val);
				}
			} catch (Exception e) {
			}

		}

		return cachedRequiredBytes;
	}

	/**
	 * Method to return an appropriate safety factor for a given size.
	 * The factor falls linearly from 1.30 at 7Mb to 1.05 at 45Mb.
	 */
	private static double getSafetyFactor(double bytes) {
		// MAX_FACTOR is constant up to MIN_MAX_BYTES
		double MAX_FACTOR = 1.30;
		double MIN_FACTOR = 1.05;
		double MIN_MAX_BYTES = 7 * 1024 * 1024; // 7Mb

		double MAX_MIN_BYTES = 45 * 1024 * 1024; // 45Mb

		// slope
		double m = (MIN_FACTOR - MAX_FACTOR) /
			(MAX_MIN_BYTES - MIN_MAX_BYTES);

		if (bytes <= MIN_MAX_BYTES) {
			return MAX_FACTOR;
		} else if (bytes >= MAX_MIN_BYTES) {
			return MIN_FACTOR;
		} else {
			// At 10Mb the factor is 1.30 - 0.25*3/38, about 1.2803, so 10,485,760 bytes becomes
			// about 13,424,532.
			return m * (bytes - MIN_MAX_BYTES) + MAX_FACTOR;
		}
	}

	public double getRequiredSpaceMb() {
		return getRequiredSpace() / 1048576.0 ;
	}


	/**
	 * Get the path of the destination folder
	 */
	public String getInstallPath() {
		return MagicFolder.get(155).getPath() ;
	}

	public Installer installer;
	public static VariableManager variables = VariableManager.getInstance();
}
