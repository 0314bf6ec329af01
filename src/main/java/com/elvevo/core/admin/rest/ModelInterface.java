package com.elvevo.core.admin.rest;

import java.util.Date;

/**
 * Implemented by models that record the server date of the response they were parsed from.
 */
public interface ModelInterface {

  Date getRequestDate();

  /**
   * ApiUtil.execute sets this from the response "date" header.
   */
  void setRequestDate(Date requestDate);
}
