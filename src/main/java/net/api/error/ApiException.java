package net.api.error;

/**
 * Thrown by NetworkChecker when no network is available. ConfirmDialogFragment picks its
 * "no internet" text by this type.
 */
public class ApiException extends Exception {
}
