-- The college's SQL Server tables, with the columns that the app reads and writes.

CREATE TABLE tblcompanymaster (
    CompanyCode varchar(20) NOT NULL PRIMARY KEY,   -- academic year, e.g. 2026-27
    Isselected int NOT NULL DEFAULT 0               -- 1 for the current academic year
);

CREATE TABLE tblbatchmaster (
    Batch_ID int NOT NULL PRIMARY KEY,
    BatchCode varchar(20) NOT NULL,
    Batch_For varchar(50),
    Acadmic_Year varchar(20) NOT NULL
);

CREATE TABLE tblUserMaster (
    UserId int NOT NULL PRIMARY KEY,
    UserName varchar(50) NOT NULL,
    Password varchar(50) NOT NULL
);

CREATE TABLE tbladmissionfeemaster (
    Receipt_No int NOT NULL,
    Applicant_type varchar(20) NOT NULL,            -- the student's code, or 'new'
    Acadmic_Year varchar(20) NOT NULL,
    Batch_ID int NOT NULL,
    Admission_Date datetime,
    Admission_Type varchar(20),
    Name varchar(50),
    Father_Name varchar(50),
    Surname varchar(50),
    Roll_Number varchar(10),
    contactno varchar(15),
    Total_Fee decimal(18,2) DEFAULT 0,
    Discount_Fee decimal(18,2) DEFAULT 0,
    net_Fee decimal(18,2) DEFAULT 0,
    Fee_Paid decimal(18,2) DEFAULT 0,
    Balance_Fee decimal(18,2) DEFAULT 0,
    PayMode int,                                    -- 1 cash, 2 cheque, 3 online
    Cheque_DD_No int,
    iscancelled int,
    isbounced int,
    Created_By int,
    Created_On datetime
);

CREATE TABLE tblstudentmaster (
    Student_Code int NOT NULL PRIMARY KEY,
    Name varchar(50),
    Father_Name varchar(50),
    Surname varchar(50)
);

CREATE TABLE tblfeemaster (
    Receipt_No int NOT NULL,
    Applicant_No varchar(20) NOT NULL,              -- the student's code, or 'new'
    Student_Name varchar(50),
    Middle_Name varchar(50),
    LastName varchar(50),
    Acadmic_Year varchar(20) NOT NULL,
    Batch_ID int NOT NULL,
    Fee_Type int NOT NULL,                          -- 2 for a fee receipt
    Receipt_Amount decimal(18,2) NOT NULL,
    PayMode int,
    Payment_type int,
    Cheque_DD_No int,
    Isbounced int,                                  -- 1 bounced, 2 cleared
    Created_By int,
    Created_On datetime
);

CREATE TABLE tbl_Alert (
    TodayDate datetime NOT NULL,
    Created_On datetime,
    IsSent int,
    Active int,
    Acadmic_Year varchar(20),
    Title varchar(100),
    Remark varchar(100),
    Alert varchar(1000),
    BatchCode varchar(20),                          -- 'YYY' for every batch
    Studentcode varchar(20),                        -- 'YYY' for every student
    today varchar(20)
);

CREATE TABLE dbo.tbl_MasterNews (
    TodayDate datetime NOT NULL,
    Timing time,
    Subject varchar(100),
    Description varchar(1000),
    Acadmic_Year varchar(20),
    Active int
);

CREATE TABLE tblcoursemaster (
    Batch_ID int NOT NULL,
    SubjectCode varchar(20) NOT NULL,
    Acadmic_Year varchar(20) NOT NULL,
    Semester int,
    Title varchar(100)
);

CREATE TABLE tblstudentAttendance (
    StudentCode varchar(20) NOT NULL,
    Acadmic_Year varchar(20) NOT NULL,
    AttendenceDate datetime NOT NULL,
    Present varchar(1),                             -- P, A, H or U
    Batch_ID int,
    SubjectCode varchar(20),
    Semester int
);
