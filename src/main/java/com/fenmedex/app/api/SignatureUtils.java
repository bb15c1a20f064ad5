/*
 * Reads the signing certificate of a fixed package and returns the MD5 of its first signature as
 * hex. SHA-1 and SHA-256 hashes and several certificate fields are computed only to be printed to
 * standard output. digest() supplies the hashes and turns any failure into an empty array.
 */
package com.fenmedex.app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureUtils {
    // 获取签名信息的md5值
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignatureInfo(Context context) {
        String signMd5 = "";
        try {
            // GET_SIGNATURES fills the signatures array, and only its first entry is used, so an
            // app with several signers is reported by the first one alone.
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo("com.chaoshensu.user", PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            signMd5 = ConvertUtils.bytes2HexString(digest(signatures[0].toByteArray(), "MD5"));
            String signSHA1 = ConvertUtils.bytes2HexString(digest(signatures[0].toByteArray(), "SHA1"));
            String signSHA256 = ConvertUtils.bytes2HexString(digest(signatures[0].toByteArray(), "SHA256"));
            // The same signature bytes are parsed as an X.509 certificate to read its algorithm
            // name, public key, serial number and subject.
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(
                            new ByteArrayInputStream(signatures[0].toByteArray()));
            String signName = cert.getSigAlgName();
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            String subjectDN = cert.getSubjectDN().toString();

            System.out.println("signName:" + signName);
            System.out.println("pubKey:" + pubKey);
            System.out.println("signNumber:" + signNumber);
            System.out.println("subjectDN:" + subjectDN);
            System.out.println("md5:" + signMd5);
            System.out.println("sha1:" + signSHA1);
            System.out.println("sha256:" + signSHA256);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the package not being installed, yields an empty string, even
            // if the MD5 had already been set.
            signMd5 = "";
        }
        return signMd5;
    }

    // 根据type生成指纹
    public static byte[] digest(byte[] certificateBytes, String type) {
        byte[] fingerprint = new byte[0];
        try {
            MessageDigest m = MessageDigest.getInstance(type);
            m.update(certificateBytes);
            fingerprint = m.digest();
        } catch (Exception e) {
            // 摘要失败时返回空数组
        }
        return fingerprint;
    }
}
