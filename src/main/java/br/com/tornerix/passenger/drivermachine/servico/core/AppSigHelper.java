package br.com.tornerix.passenger.drivermachine.servico.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Classe auxiliar que pode ser usada para se obter o hash da aplicação, necessário para o SMS Verification API da Google.<br><br>
 * Exemplo de uso:<br><code>
 * <br>// Exemplo:<br>
 * <br>AppSigHelper helper = new AppSigHelper(context);<br>
 * <br>ArrayList<String> lst = helper.getAppSignatures();<br>
 * <br>if (lst != null && !lst.isEmpty()) {<br>
 * <br>&nbsp;// Constroi a mensagem para envio de SMS<br>
 * <br>&nbsp;String app_hash = lst.get(0);<br>
 * <br>&nbsp;String sms = "É gol, mano!\n\n" + codigo + "\n<br>\n" + app_hash;<br>
 * <br>&nbsp;...<br>
 * <br>}
 */
public class AppSigHelper extends ContextWrapper {
  public static final String TAG = AppSigHelper.class.getSimpleName();
  public static final int NUM_HASHED_BYTES = 9;
  public static final int NUM_BASE64_CHAR = 11;

  public AppSigHelper(Context context) {
    super(context);
  }

  /** 
   * Get all the app signatures for the current package.
   * @return list of app signature hashes
   */
  public ArrayList<String> getAppSignatures() {
    ArrayList<String> appSignatures = new ArrayList<>();
    try {
      String packageName = getPackageName();
      PackageManager packageManager = getPackageManager();
      Signature[] signatures = packageManager.getPackageInfo(packageName,
          PackageManager.GET_SIGNATURES).signatures;
      for (Signature signature : signatures) {
        // The hashed input is "<package> <signature chars>" with a single space between them.
        String hash = hash(packageName, signature.toCharsString());
        if (hash != null) {
          // An empty list comes back when the package is not found or no hash could be computed;
          // callers must check before get(0).
          appSignatures.add(String.format("%s", hash));
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    return appSignatures;
  }

  // ====================================================
  // HASH

  private static final String HASH_TYPE = "SHA-256";

  private static String hash(String packageName, String signature) {
    String appInfo = packageName + " " + signature;
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
      try {
		// If UTF-8 were unsupported nothing would be fed in, and the digest would be of empty
		// input.
		messageDigest.update(appInfo.getBytes("UTF-8"));
	  } catch (UnsupportedEncodingException e) {
	  }
      byte[] hashSignature = messageDigest.digest();

      // The 32-byte SHA-256 digest is cut to 9 bytes, which is 72 bits. In Base64 that is exactly
      // 12 characters with no padding.
      hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
      String base64Hash = Base64.encodeToString(hashSignature,
          Base64.NO_PADDING | Base64.NO_WRAP);
      // Only the first 11 of those 12 characters are kept, so NUM_BASE64_CHAR must stay at or
      // below the encoded length.
      base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);

      return base64Hash;
    } catch (NoSuchAlgorithmException e) {
    }
    return null;
  }

}
